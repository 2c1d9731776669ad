/*
 * Shows a dimmed, dialog-style screen that lists up to twelve secondary menu entries from
 * MenuConfigParser as toggle buttons in a 4x3 grid. Entries whose title matches an id in a list
 * read from SecurePrefs start out checked. Clicks on close, OK and each toggle are handed to
 * listener objects that receive this activity. countCheckedMenus later reads the toggle states
 * back from the visible grid cells.
 */
package com.syneno.smart.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.syneno.csb.R;
import com.syneno.smart.ui.comm.BaseActivity;

import java.util.ArrayList;

import app.ui.BackClickListener2;
import app.ui.DeviceAuthHelper;
import app.ui.MenuConfigParser;
import app.ui.MenuNode;
import app.ui.MenuToggleListener;
import app.ui.OkButtonListener;
import app.ui.Logger2;
import app.ui.SecurePrefs;

public class TabletMyMenuSettingActivity extends BaseActivity {
    /**
     * Holds one child per grid slot: the menu rows come first, then the invisible placeholders,
     * which countCheckedMenus skips.
     */
    public GridLayout mGrid;
    public ArrayList<MenuNode> menuNodes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces all of the window's attributes at once, with a dim amount
        // of 0.7 applied to whatever is behind it.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = 2;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.activity_tablet_my_menu_setting);

        ImageView ivClose = findViewById(R.id.iv_Close);
        if (ivClose != null) {
            ivClose.setOnClickListener(new BackClickListener2(this));
        }

        Button btnOK = (Button) findViewById(R.id.btn_OK);
        if (btnOK != null) {
            btnOK.setOnClickListener(new OkButtonListener( this));
        }

        this.mGrid = (GridLayout) findViewById(R.id.gl_MyMenuList);
        // Only the first twelve of these nodes get a grid cell; any beyond that are never shown.
        this.menuNodes = MenuConfigParser.getInstance().getSecondaryNodes();
        Logger2.logDebug(androidx.cursoradapter.R.m("") + this.menuNodes.size() + com.gun0912.tedpermission.R.m(""));

        String myIds = SecurePrefs.readUserId(this, "");
        String[] menuIds = myIds.split(androidx.cursoradapter.R.m(""));
        ArrayList<String> myApps = new ArrayList();
        // Pieces that are empty or only whitespace are dropped so they cannot match a title; kept
        // pieces are not trimmed.
        for (String menuId : menuIds) {
            if (menuId.trim().length() != 0) {
                myApps.add(menuId);
            }
        }

        this.mGrid.setColumnCount(4);
        this.mGrid.setRowCount(3);
        int menuSz = this.menuNodes.size();
        Logger2.logDebug(com.gun0912.tedpermission.R.m("") + menuSz + androidx.cursoradapter.R.m(""));
        // At most 12 menu entries fit into the 4x3 grid
        int j = 0;
        while (j < menuSz && j < 12) {
            MenuNode menuNode = this.menuNodes.get(j);
            View convertView = LayoutInflater.from(this).inflate(R.layout.row_my_menu, this.mGrid, false);
            // The button shows the node's url whether it is on or off. Its checked state comes
            // instead from a case-insensitive match of the title against the saved ids, so a node
            // titled "Home" is checked when the list holds "home".
            ToggleButton myTBtn = (ToggleButton) convertView.findViewById(R.id.tb_MenuName);
            myTBtn.setTextOn(menuNode.url);
            myTBtn.setTextOff(menuNode.url);
            myTBtn.setChecked(false);
            // Both the button and its row carry the node index j, so a listener can map a click
            // back to menuNodes.get(j).
            myTBtn.setTag(j);
            int i = 0;
            while (i < myApps.size()) {
                if (menuNode.title.equalsIgnoreCase(myApps.get(i))) {
                    myTBtn.setChecked(true);
                    break;
                }
                i++;
            }
            convertView.setTag(j);
            myTBtn.setOnClickListener(new MenuToggleListener(this));
            this.mGrid.addView(convertView);
            j++;
        }
        // Fill the remaining grid cells with invisible placeholders
        for (int k = menuSz; k < 12; k++) {
            View menuView = LayoutInflater.from(this).inflate(R.layout.row_user_menu, this.mGrid, false);
            menuView.setVisibility(View.INVISIBLE);
            this.mGrid.addView(menuView);
        }
        DeviceAuthHelper.logScreenLayout(this, getScreenName(), 200);
        Logger2.logDebug(com.gun0912.tedpermission.R.m(""));
    }

    @Override
    public void onBackPressed() {
        // Back hands the launching intent back as RESULT_CANCELED and closes the screen with no
        // transition animation.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    public int countCheckedMenus() {
        int checked = 0;
        for (int i = 0; i < this.mGrid.getChildCount(); i++) {
            View child = this.mGrid.getChildAt(i);
            // Placeholders are INVISIBLE and are skipped here; every visible cell is a row_my_menu
            // row that contains tb_MenuName.
            if (child.getVisibility() == View.VISIBLE) {
                if (((ToggleButton) child.findViewById(R.id.tb_MenuName)).isChecked()) {
                    checked++;
                }
            }
        }
        return checked;
    }
}
