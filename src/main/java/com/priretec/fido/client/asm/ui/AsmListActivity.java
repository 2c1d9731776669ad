/*
 * Lets the user pick an authenticator for a UAF registration or authentication request, and
 * reports the outcome through a ResultReceiver taken from the launching intent. onCreate reads the
 * request type and loads the grouped authenticator array from UAFProcessor. When the outer array
 * has exactly one entry, requests for that entry's authenticators go straight to ASMRequester and
 * no UI is shown. Otherwise initViews builds a grid of toggle buttons, one per AuthenticatorGroup;
 * a tap, followed by a picker dialog if the group has several members, stores the chosen
 * AuthenticatorInfo in a keyed tag and submits it. Each failure path goes through cleanupAndFail,
 * which resets ASMManager and UAFProcessor, sends RESULT_CANCELED with an error code and finishes
 * the activity.
 */
package com.priretec.fido.client.asm.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;

import com.priretec.fido.client.asm.process.ASMManager;
import com.priretec.fido.client.asm.process.ASMRequester;
import com.priretec.fido.client.process.UAFProcessor;
import com.priretec.fido.uaf.application.SendUAFResponse;
import com.priretec.fido.uaf.application.Token;
import com.priretec.fido.uaf.application.UAFContext;
import com.priretec.fido.uaf.auth.common.AuthStatus;
import com.priretec.fido.uaf.exception.InvalidException;
import com.priretec.fido.uaf.exception.UAFException;
import com.priretec.fido.uaf.protocol.AuthenticatorInfo;
import com.priretec.fido.uaf.protocol.MatchCriteria;
import com.priretec.fido.uaf.protocol.Policy;
import com.priretec.fido.uaf.protocol.RegistrationRequest;
import com.dalleria.common.logger.OnePassLogger;
import com.dalleria.touchen.onepass.sdk.OPBaseActivity;
import com.dalleria.touchen.onepass.sdk.OPClientListActivity;
import com.dalleria.touchen.onepass.sdk.common.RaonUtil;
import com.dalleria.touchen.onepass.sdk.common.OPDialogBuilder;
import com.dalleria.touchen.onepass.sdk.structs.AuthenticatorGroup;
import com.dalleria.touchen.onepass.sdk.structs.AuthenticatorGroupList;
import com.dalleria.touchen.onepass.sdk.util.OPConfig;
import com.dalleria.touchen.onepass.sdk.util.OPUIHelper;

import java.util.ArrayList;

public class AsmListActivity extends OPBaseActivity implements View.OnClickListener
{
    /**
     * Tag passed as the first argument of every log call in this class.
     */
    private static final String    CLASS_NAME              = "AsmListActivity";
    public static final String     uiUAFType               = "";
    public static final String     uiUAFAppID              = "";
    /**
     * Key under which submitSelection stores Activity.RESULT_OK in the success bundle.
     */
    public static final String     RESULT                  = "RESULT";
    public static final String     ERRORCODE               = "ERRORCODE";
    public static final String     ERRORMSG                = "ERRORMSG";
    public static final String     DATA                    = "DATA";
    static final String            HeaderPrefix            = "Choice ";
    /**
     * Number of outer entries in arrAuthenticatorInfo. Each loadAuthenticators call resets it to 0
     * first. It is static, so every instance of this activity shares it.
     */
    static int                     uiheaders               = 0;
    static ExpandableListView      expListView;
    /**
     * Next free slot in arrSendAAID. recordSendAAID advances it, and nothing in this class resets
     * it.
     */
    private int                    indexSendAAID           = 0;
    /**
     * Set by onPause and cleared by onResume. While it is set, initViews returns without touching
     * the layout.
     */
    private boolean                isPaused                = false;
    /**
     * Channel back to the caller; success and failure are both delivered through its send.
     * onDestroy drops the reference.
     */
    private ResultReceiver         mResultReceiver         = null;
    /**
     * Expected to be "Reg" or "Auth". Any other value makes the process and submit methods throw
     * UAFException(20).
     */
    private String                 uafType;
    /**
     * Authenticators in the order they were recorded. loadAuthenticators sizes it to the total
     * slot count across all groups.
     */
    private AuthenticatorInfo[]    arrSendAAID;
    /**
     * Grouped authenticators from UAFProcessor. The outer index is a group and inner entries may
     * be null. It stays null if loading failed.
     */
    private AuthenticatorInfo[][]  arrAuthenticatorInfo;
    /**
     * Toggle buttons in display order, created anew by each buildAuthenticatorButtons call. It is
     * null before the first build and after onDestroy.
     */
    ArrayList<ToggleButton>        listTypeButton;

    @Override
    protected void onResume()
    {
        super.onResume();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        // No button has id -1 because button ids start at 1000, so this unchecks every button and
        // clears its selection tag. Returning to the screen therefore starts with nothing
        // selected.
        this.uncheckOthers(-1);
        isPaused = false;
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        isPaused = true;
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
    }

    /**
     * Reads the request type and result receiver from the intent, then either handles a single
     * group directly or builds the selection grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        Intent intent = this.getIntent();
        Bundle mBundle = intent.getExtras();
        uafType = mBundle.getString(uiUAFType);
        mResultReceiver = getIntent().getParcelableExtra(AuthStatus.unscramble(""));
        // loadAuthenticators returns the group count, or -1 after it has already reported the
        // failure. With exactly one group, every authenticator in it is sent at once and no UI is
        // built.
        if (loadAuthenticators() == 1)
        {
            String[] aaids = new String[1];
            aaids[0] = new String(Token.unscramble(""));
            try
            {
                // An unknown request type throws UAFException(20). Its code is narrowed to short
                // and reported through cleanupAndFail, which finishes the activity.
                processAuthenticators(arrAuthenticatorInfo[0]);
            }
            catch (UAFException e)
            {
                OnePassLogger.e(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble("") + e.getMessage());
                this.cleanupAndFail((short) e.getErrorCode());
            }
            OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            // Returning here keeps the single-group path from ever inflating a layout.
            return;
        }
        // Reached both with several groups and after a -1 result. In the -1 case
        // arrAuthenticatorInfo is still null, so initViews returns without building anything.
        this.initViews();
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
    }

    /**
     * Cancellation coming through the base activity fails the request with code 3, the same code
     * the Cancel button uses.
     */
    @Override
    public void onCancelRequested()
    {
        super.onCancelRequested();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        this.cleanupAndFail((short) 3);
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Sets the portrait or landscape content view, builds the button grid and wires OK and Cancel
     * to onClick. It runs from onCreate and again on each orientation change, so each call
     * replaces the content view and rebuilds listTypeButton.
     */
    private void initViews()
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

        if (isPaused)
        {
            OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + isPaused);
            OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            return;
        }

        if (this.arrAuthenticatorInfo == null)
        {
            OnePassLogger.w(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            return;
        }

        int iOrientation = getResources().getConfiguration().orientation;
        // Landscape uses its own layout, and buildAuthenticatorButtons also widens rows from 4 to
        // 8 buttons.
        if (iOrientation == Configuration.ORIENTATION_LANDSCAPE)
            setContentView(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        else
            setContentView(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        setTheme(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));

        buildAuthenticatorButtons(arrAuthenticatorInfo, iOrientation);

        Button cmdOK = (Button) findViewById(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        Button cmdCancel = (Button) findViewById(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        // Each button is looked up by resource id and may be absent from a layout, so a listener
        // is attached only when the view is found.
        if (cmdOK != null)
        {
            OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + cmdOK.getId());
            cmdOK.setOnClickListener(this);
        }
        if (cmdCancel != null)
        {
            OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + cmdCancel.getId());
            cmdCancel.setOnClickListener(this);
        }

        TextView tvTitle = (TextView) findViewById(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        if (tvTitle != null)
        {
            RaonUtil.setGlobalFont(this, tvTitle, true);
            // Registration keeps the title the layout defines. Any other type replaces it with a
            // separate string resource.
            if (!uafType.equals("Reg"))
            {
                tvTitle.setText(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
            }
        }

        TextView tvDesc = (TextView) findViewById(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        if (tvDesc != null)
        {
            RaonUtil.setGlobalFont(this, tvDesc, false);
        }

        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        // Releases the button list and the result receiver so the destroyed activity no longer
        // holds them.
        if (listTypeButton != null)
        {
            listTypeButton = null;
        }
        if (mResultReceiver != null)
        {
            mResultReceiver = null;
        }
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Sends one ASMRequester request per authenticator in the given group, choosing registration
     * or authentication by uafType and recording each authenticator in arrSendAAID before its
     * request. The message comes from the launching intent's extras. A null entry fails the whole
     * request with code 3 and stops the loop, but requests already sent for earlier entries remain
     * sent.
     */
    private void processAuthenticators(AuthenticatorInfo[] authenticators) throws UAFException
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

        Intent intent = this.getIntent();
        Bundle mBundle = intent.getExtras();
        String jMessage = mBundle.getString("");

        RaonUtil.checkTimeEnd(Token.unscramble(""));
        RaonUtil.checkTimeStart(AuthStatus.unscramble(""));

        for (AuthenticatorInfo authenticator : authenticators)
        {
            if (authenticator == null)
            {
                this.cleanupAndFail((short) 3);
                OnePassLogger.w(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
                OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
                return;
            }
            // The type check runs per entry, so an unknown type throws on the first entry before
            // any request goes out.
            if (uafType.equals("Reg"))
            {
                recordSendAAID(authenticator);
                ASMRequester.requestRegistration(this, jMessage, authenticator);
            }
            else if (uafType.equals("Auth"))
            {
                recordSendAAID(authenticator);
                ASMRequester.requestAuthentication(this, jMessage, authenticator);
            }
            else
            {
                OnePassLogger.e(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

                OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
                throw new UAFException(20);
            }
        }
        finishSelection();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Sends a registration or authentication request for every authenticator, across all groups,
     * whose AAID equals the given one ignoring case. Duplicates in different groups each produce a
     * request. A null or empty id fails with code 3, and null entries are skipped. If nothing
     * matches, no request is sent and no error is reported.
     */
    private void processAuthenticatorById(String aaid) throws UAFException
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

        Intent intent = this.getIntent();
        Bundle mBundle = intent.getExtras();
        String jMessage = mBundle.getString("");

        RaonUtil.checkTimeEnd(Token.unscramble(""));
        RaonUtil.checkTimeStart(AuthStatus.unscramble(""));

        if (aaid == null || aaid.isEmpty())
        {
            OnePassLogger.e(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            this.cleanupAndFail((short) 3);
            OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            return;
        }

        for (AuthenticatorInfo[] authenticatorInfos : arrAuthenticatorInfo)
        {
            for (AuthenticatorInfo authenticator_info : authenticatorInfos)
            {
                if (authenticator_info == null)          continue;
                if (authenticator_info.getAaid().equalsIgnoreCase(aaid))
                {
                    if (uafType.equals("Reg"))
                    {
                        recordSendAAID(authenticator_info);
                        ASMRequester.requestRegistration(this, jMessage, authenticator_info);
                    }
                    else if (uafType.equals("Auth"))
                    {
                        recordSendAAID(authenticator_info);
                        ASMRequester.requestAuthentication(this, jMessage, authenticator_info);
                    }
                    else
                    {
                        OnePassLogger.e(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

                        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
                        throw new UAFException(20);
                    }
                }
            }
        }

        finishSelection();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Collects the authenticator stored in the keyed tag of each checked toggle button, records
     * it, and hands the list of their AAIDs to the caller with RESULT_OK before finishing.
     */
    private void submitSelection() throws UAFException
    {
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));

        Intent intent = this.getIntent();
        Bundle mBundle = intent.getExtras();
        String jMessage = mBundle.getString("");

        RaonUtil.checkTimeEnd(AuthStatus.unscramble(""));
        RaonUtil.checkTimeStart(Token.unscramble(""));

        int nCount = 0;
        ArrayList<String> listAAID = new ArrayList<>();
        int i;
        ToggleButton tb;
        // Checking a button unchecks all the others, so the list normally holds a single AAID.
        for (i = 0; i < listTypeButton.size(); i++)
        {
            tb = listTypeButton.get(i);
            if (tb.isChecked())
            {
                AuthenticatorInfo mAuthenticatorInfo = (AuthenticatorInfo) tb.getTag(RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this));
                // A checked button gets its keyed tag only from a single-member tap or a pick in
                // the list dialog. If the tag is missing, the request fails with code 6012.
                if (mAuthenticatorInfo == null)
                {
                    OnePassLogger.e(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
                    this.cleanupAndFail((short) 6012);
                    OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
                    return;
                }
                nCount++;
                OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble("") + mAuthenticatorInfo.getAaid());
                // Both accepted types record the same way. The branch exists to reject unknown
                // types with UAFException(20), which can happen after earlier buttons were already
                // recorded.
                if (uafType.equals("Reg"))
                {
                    recordSendAAID(mAuthenticatorInfo);
                    listAAID.add(mAuthenticatorInfo.getAaid());
                }
                else if (uafType.equals("Auth"))
                {
                    recordSendAAID(mAuthenticatorInfo);
                    listAAID.add(mAuthenticatorInfo.getAaid());
                }
                else
                {
                    OnePassLogger.e(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));

                    OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
                    throw new UAFException(20);
                }

            }
        }
        finishSelection();
        // With nothing checked, a short toast is shown and the activity stays open so the user can
        // choose again.
        if (nCount <= 0)
        {
            Toast.makeText(this, RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this), Toast.LENGTH_SHORT).show();
            OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble("") + nCount);

            OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            return;
        }
        Bundle mBundle1 = new Bundle();
        mBundle1.putInt(RESULT, Activity.RESULT_OK);
        mBundle1.putStringArrayList(AuthStatus.unscramble(""), listAAID);
        // The receiver gets RESULT_OK both as its result code and inside the bundle under RESULT.
        mResultReceiver.send(Activity.RESULT_OK, mBundle1);
        finish();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Shared failure path. It resets ASMManager and UAFProcessor before reporting, so the next
     * request starts from fresh state, then hands the code to sendErrorResult, which also finishes
     * the activity. Callers holding a UAFException narrow its int code with a short cast.
     */
    private void cleanupAndFail(short err)
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + err);
        ASMManager.reset();
        UAFProcessor.reset();
        sendErrorResult(err);
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Reports failure as RESULT_CANCELED with a bundle holding the request type under
     * UAFIntentType and the code under errorCode. The code is stored with putShort, so the
     * receiver must read it with getShort.
     */
    private void sendErrorResult(short err)
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + err);
        Bundle mBundle = new Bundle();
        mBundle.putString("UAFIntentType", uafType);
        mBundle.putShort("errorCode", err);
        mResultReceiver.send(Activity.RESULT_CANCELED, mBundle);
        finish();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    private void sendResult(Bundle data)
    {
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble("") + data);
        mResultReceiver.send(Activity.RESULT_CANCELED, data);
        finish();
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
    }

    /**
     * Returns the number of groups and sizes arrSendAAID to the total slot count across groups.
     * Example: groups of sizes 2 and 3 return 2 and give arrSendAAID length 5. With no groups it
     * reports a failure and returns -1. A registration whose policy lists at least one match
     * criterion fails with code 8, and every other empty case fails with code 5.
     */
    private int loadAuthenticators()
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        uiheaders = 0;
        if (UAFProcessor.getAuthenticatorInfos() == null || UAFProcessor.getAuthenticatorInfos().length == 0)
        {
            if (uafType.equals("Reg"))
            {
                RegistrationRequest request = UAFProcessor.getRegistrationRequest();
                if (request != null)
                {
                    Policy policy = request.getPolicy();
                    if (policy != null)
                    {
                        ArrayList<MatchCriteria> matches = policy.getMatchCriteriaList();
                        if (matches != null && matches.size() > 0)
                        {
                            OnePassLogger.e(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
                            this.cleanupAndFail((short) 8);
                            OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
                            return -1;
                        }
                    }
                }
            }
            this.cleanupAndFail((short) 5);
            OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            return -1;
        }
        // Assigned only after the empty check passed, so the field stays null on every -1 path.
        arrAuthenticatorInfo = UAFProcessor.getAuthenticatorInfos();
        uiheaders = arrAuthenticatorInfo.length;
        int arrLength = 0;
        for (AuthenticatorInfo[] authenticatorInfo : arrAuthenticatorInfo)
        {
            for (AuthenticatorInfo authenticator_info : authenticatorInfo)
            {
                // Counts slots, null entries included, not just non-null authenticators.
                arrLength++;
            }
        }
        arrSendAAID = new AuthenticatorInfo[arrLength];
        OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + uiheaders);
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        return uiheaders;
    }

    /**
     * Fills the AuthenticatorGroupList from OPUIHelper with every authenticator, then lays out one
     * toggle button per group that next() returns. Each button is tagged with its group and given
     * id 1000 plus its position. A missing list fails with code 6082, and a count of zero or less
     * fails with code 5.
     */
    @SuppressWarnings("deprecation")
    public void buildAuthenticatorButtons(AuthenticatorInfo[][] authenticatorInfo, int orient)
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + orient);

        // Row width cap: 4 buttons in portrait, 8 in landscape.
        int MAXLINE = 4;
        if (orient == Configuration.ORIENTATION_LANDSCAPE)
            MAXLINE = 8;
        listTypeButton = new ArrayList<>();

        LinearLayout vlLayout = this.findViewById(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Token.unscramble(""));
        // Toggle clicks go to this activity's onClick, which tells them apart from OK and Cancel
        // by id and class.
        ToggleButton.OnClickListener tbOnClickListener = this;
        AuthenticatorGroupList authenticators = OPUIHelper.getCurrentState();

        if (authenticators == null)
        {
            OnePassLogger.e(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            this.cleanupAndFail((short) 6082);
            OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            return;
        }

        OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        // Clearing first keeps repeated builds on orientation change from accumulating entries.
        authenticators.clear();

        for (AuthenticatorInfo[] authenticatorInfos : authenticatorInfo)
        {
            for (AuthenticatorInfo mAuthenticatorInfo : authenticatorInfos)
            {
                if (mAuthenticatorInfo == null) OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
                // A null entry is logged and still passed to add.
                authenticators.add(mAuthenticatorInfo);
            }
        }
        OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));

        int totalauthenticator = authenticators.getCount();
        if (totalauthenticator <= 0)
        {
            OnePassLogger.e(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            this.cleanupAndFail((short) 5);
            OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            return;
        }

        // Fewer items than MAXLINE fit in one row. Otherwise rows = ceil(total / MAXLINE), and
        // columns = total / rows plus one when total is odd. Portrait examples: total 9 gives 3
        // rows and 9/3+1 = 4 columns; total 6 gives 2 rows of 3; total 3 gives a single row of 3.
        int line = totalauthenticator / MAXLINE;
        int maxCols;
        if (line > 0)
        {
            line = (totalauthenticator % MAXLINE != 0) ? (totalauthenticator / MAXLINE) + 1 : (totalauthenticator / MAXLINE);
            maxCols = (totalauthenticator % 2 != 0) ? (totalauthenticator / line) + 1 : (totalauthenticator / line);
        }
        else
        {
            maxCols = totalauthenticator;
            line = 1;
        }
        // Restarts iteration so next() walks the groups from the first.
        authenticators.rewind();
        int count = 0;
        for (int i = 0; i < line; i++)
        {
            // add line
            View vlRow = inflater.inflate(RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this), null);

            LinearLayout row = vlRow.findViewById(RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this));
            // add column
            for (int j = 0; j < maxCols; j++)
            {
                View vlColumn = inflater.inflate(RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this), null);
                ToggleButton btnColumn = (ToggleButton) vlColumn.findViewById(RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this));
                AuthenticatorGroup tmpInfo = authenticators.next();

                // A null group places no button and no column, and the count does not advance.
                if (tmpInfo == null)
                {
                    OnePassLogger.w(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
                    continue;
                }

                // Only the group's icon is drawn as the background. All three text slots are
                // blanked so no on/off label covers it.
                btnColumn.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), tmpInfo.iconResId, null));
                btnColumn.setText("");
                btnColumn.setTextOff("");
                btnColumn.setTextOn("");
                // The untyped tag holds the group. The chosen authenticator goes into a separate
                // keyed tag set in onClick.
                btnColumn.setTag(tmpInfo);
                // Ids run 1000, 1001 and so on in placement order, giving uncheckOthers a distinct
                // id per button.
                btnColumn.setId(1000 + count);
                row.addView(vlColumn);
                listTypeButton.add(btnColumn);
                count++;
                // register onClick event
                btnColumn.setOnClickListener(tbOnClickListener);
            }
            // The next row gets the remaining count, but if that still fills a MAXLINE row, the
            // width from above is reused. For total 9 in portrait: after 4 buttons 5 remain, which
            // is at least 4, so the next row gets 4; then 1 remains, so the last row holds 1.
            maxCols = totalauthenticator - count;
            if (maxCols / MAXLINE > 0)
            {
                maxCols = (totalauthenticator % 2 != 0) ? (totalauthenticator / line) + 1 : (totalauthenticator / line);
            }
            // Each row is attached to the container only after its columns are filled.
            vlLayout.addView(vlRow);
        }
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
    }

    /**
     * Used when a tap should submit straight away. It turns a thrown UAFException into a failure
     * report carrying its code.
     */
    private void submitAndHandle()
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

        OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        try
        {
            submitSelection();
        }
        catch (UAFException e)
        {
            cleanupAndFail((short) e.getErrorCode());
            OnePassLogger.e(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + e.getMessage());
        }
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Handles clicks from OK, Cancel and the authenticator toggles. OK and Cancel are matched by
     * resource id; any other view whose class is exactly ToggleButton is treated as an
     * authenticator button.
     */
    @Override
    public void onClick(View v)
    {
        int sel = v.getId();
        OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble("") + sel);
        if (v.getId() == RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this))
        {
            OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            try
            {
                // OK submits whatever is currently checked. If nothing is checked, only a toast
                // appears.
                submitSelection();
            }
            catch (UAFException e)
            {
                e.printStackTrace();
                this.cleanupAndFail((short) e.getErrorCode());
            }
        }
        else if (v.getId() == RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this))
        {
            OnePassLogger.i(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
            // Cancel asks for confirmation only when OPConfig.isVerifyHost() is true. Confirming
            // fails with code 3, and dismissing leaves the screen unchanged. Otherwise it fails
            // with code 3 immediately.
            if (OPConfig.isVerifyHost())
            {
                OPDialogBuilder dialog = new OPDialogBuilder(this);
                String msg = getString(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this));
                dialog.setTitle(OPUIHelper.getLabel(this)).setMessage(msg)
                        .setNegativeButton(getString(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this)), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                OnePassLogger.i(CLASS_NAME, UAFContext.unscramble(""), OPClientListActivity.unscramble(""));
                                dialog.dismiss();
                            }
                        }).setPositiveButton(getString(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this)), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        OnePassLogger.i(CLASS_NAME, ASMRequester.unscramble(""), InvalidException.unscramble(""));
                        dialog.dismiss();
                        AsmListActivity.this.cleanupAndFail((short) 3);
                    }
                });
                dialog.show();
            }
            else
            {
                this.cleanupAndFail((short) 3);
            }
        }
        else if (v.getClass() == ToggleButton.class)
        {
            // An exact class comparison, so a subclass of ToggleButton would not take this branch.
            ToggleButton tb = (ToggleButton) v;
            if (tb.isChecked())
            {
                final AuthenticatorGroup info = (AuthenticatorGroup) tb.getTag();
                int count = info.getCount();
                // Checking a button first unchecks every other button and clears its tag, keeping
                // at most one selection.
                this.uncheckOthers(tb.getId());
                // A group with one authenticator selects it directly. The request is submitted at
                // once only when OPUIHelper.isConnected() is true; otherwise the selection waits
                // for OK.
                if (count == 1)
                {
                    tb.setTag(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this), info.authenticators.get(0));
                    if (OPUIHelper.isConnected())
                    {
                        this.submitAndHandle();
                    }
                }
                else
                {
                    // A group with several authenticators shows one list row per member, built
                    // from its display name and AAID. The picked index maps directly into
                    // info.authenticators.
                    String[] values = new String[count];
                    for (int i = 0; i < count; i++)
                    {
                        values[i] = info.getAuthenticator(i).getDisplayName() + Token.unscramble("") + info.getAuthenticator(i).getAaid() + AuthStatus.unscramble("");
                    }
                    OPDialogBuilder dialog = new OPDialogBuilder(this);
                    dialog.setItems(values, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AuthenticatorInfo info1 = info.authenticators.get(which);
                            // This callback runs after the click handler has returned, so it works
                            // on the captured tb and info. The chosen authenticator is stored in a
                            // keyed tag before submitting.
                            tb.setTag(RaonUtil.getResourceID(AuthStatus.unscramble(""), SendUAFResponse.unscramble(""), AsmListActivity.this), info1);
                            if (OPUIHelper.isConnected())
                            {
                                AsmListActivity.this.submitAndHandle();
                            }
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            // Cancelling the list unchecks the button, so no group is left checked
                            // without a chosen authenticator.
                            tb.setChecked(false);
                        }
                    });
                    dialog.create();
                    dialog.show();
                }
            }
            else
            {
                // Unchecking drops the stored authenticator, the same way uncheckOthers clears the
                // other buttons.
                tb.setTag(RaonUtil.getResourceID(Token.unscramble(""), AuthStatus.unscramble(""), this), null);

            }
        }
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Unchecks every toggle button whose id differs from the argument and clears its keyed
     * selection tag; -1 clears them all. It returns at once when no buttons exist, as on the
     * single-group path that never builds the grid.
     */
    private void uncheckOthers(int id)
    {
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        if (listTypeButton == null)
        {
            OnePassLogger.w(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
            return;
        }
        ToggleButton tb;
        for (int i = 0; i < listTypeButton.size(); i++)
        {
            tb = listTypeButton.get(i);
            if (tb.getId() != id)
            {
                tb.setChecked(false);
                tb.setTag(RaonUtil.getResourceID(AuthStatus.unscramble(""), Token.unscramble(""), this), null);
            }
        }
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
    }

    private String getAaidByIndex(int index)
    {
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        OnePassLogger.i(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        String aaid = "";
        if ((index & 0x4000) == 0x4000)
            index = index - 0x4000;
        else if ((index & 0x2000) == 0x2000)
            index = index - 0x2000;
        else
            index = -1;
        if ((arrSendAAID.length + 1) > index && arrSendAAID[index] != null)
        {
            aaid = arrSendAAID[index].getAaid();
        }
        OnePassLogger.d(CLASS_NAME, AuthStatus.unscramble(""), Token.unscramble(""));
        return aaid;
    }

    /**
     * Stores the authenticator at indexSendAAID and advances it. The length fixed in
     * loadAuthenticators caps how many fit, and one more throws ArrayIndexOutOfBoundsException.
     */
    private void recordSendAAID(AuthenticatorInfo info)
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        arrSendAAID[indexSendAAID++] = info;
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    private void finishSelection()
    {
    }

    /**
     * Rebuilds the whole view on a switch to landscape or portrait so the layout and row width
     * match. Other orientation values leave the layout as it is, and initViews does nothing while
     * the activity is paused.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            this.initViews();
        }
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
    }

    /**
     * Returns the activity's flattened component name, falling back to this app's package name
     * when the activity or its component name is null.
     */
    private String getActivityName(Activity activity)
    {
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        String s = activity != null && activity.getComponentName() != null ? activity.getComponentName().flattenToString() : this.getPackageName();
        OnePassLogger.d(CLASS_NAME, Token.unscramble(""), AuthStatus.unscramble(""));
        return s;
    }
}
