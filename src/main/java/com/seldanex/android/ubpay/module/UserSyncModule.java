/*
 * Keeps one shared user-sync state and drives the server exchanges that confirm, repair and record
 * a user's registration. checkUserAuthentication sends an opcode 13 request and stores the
 * returned registration date, organization list and terms agreement. It then either finishes
 * through completeUserAuthentication or first goes through handleBrokenAccountSync, which fetches
 * the account number before finishing. completeUserAuthentication runs request11 and, on success,
 * rebuilds the organization list from FinancialInstitutionManager; checkUserAccount later reads
 * that list. syncUserAuthentication sends opcode 23, saves personal data through MocaDAO and then
 * reuses the broken-sync path, while the single instance keeps this state between calls.
 */
package com.seldanex.android.ubpay.module;

import android.annotation.SuppressLint;
import android.content.Context;

import com.seldanex.android.ars.model.ArsRequestModel;
import com.seldanex.android.ubpay.dao.MocaDAO;
import com.seldanex.android.ubpay.dto.FinancialInstitution;
import com.seldanex.android.ubpay.dto.MocaCheckItem;
import com.seldanex.android.ubpay.dto.OrgFinancialInstitution;
import com.seldanex.android.ubpay.dto.PaymentDTO;
import com.seldanex.android.ubpay.dto.PhoneRegisterDTO;
import com.seldanex.android.ubpay.dto.ServiceRegInfoDTO;
import com.seldanex.android.ubpay.module.process.MocaMessageCallback;
import com.seldanex.android.ubpay.module.process.MocaModuleCallback;
import com.seldanex.android.ubpay.util.MocaUtil;
import com.seldanex.mesg.MessageContainer;
import com.seldanex.mesg.RequestContainer;
import com.seldanex.mesg.ResponseConverter;
import com.seldanex.request.RequestOPCode13;
import com.seldanex.request.RequestOPCode14;
import com.seldanex.request.RequestOPCode23;
import com.seldanex.request.RequestOPCode37;
import com.seldanex.response.ResponseOPCode13;
import com.seldanex.response.ResponseOPCode23;
import com.seldanex.response.ResponseOPCode37;
import com.seldanex.response.ResponseOPCode63;
import com.kt.wallet.acpos.utils.offer.vo.BankOfferData;
import com.kt.wallet.acpos.utils.offer.vo.BankOfferMembUseInfo;
import com.kt.wallet.acpos.utils.offer.vo.BankReqSummary;

import java.util.ArrayList;
import java.util.Collections;

import app.cert.core.CertValues;
import app.cert.core.CertLog;
import app.cert.core.CertCodes;
import app.cert.core.CertCheckCode;

/**
 * 사용자 동기화 모듈.
 *
 */
public class UserSyncModule extends RequestHandler {

    public static final String SYNC_USER_ACCOUNT_JOIN = BankReqSummary.F("");// 계좌를 등록하는 경우
    public static final String SYNC_USER_ACCOUNT_CHANGE = ArsRequestModel.F(""); // 계좌를 삭제하고 변경하는 경우
    public static final String SYNC_USER_ACCOUNT_REMOVE = BankReqSummary.F(""); // 계좌 삭제만 하는 경우

    private final String EMPTY_REGISTRATION_DATE = BankReqSummary.F("");
    private final String REGISTERED_ORGANIZATION_SPLIT_DELIMITER = ArsRequestModel.F("");

    /**
     * The single instance is created lazily by getInstance, and the Context from the first call is
     * the one it keeps.
     */
    @SuppressLint("StaticFieldLeak")
    private static UserSyncModule instance = null;

    /**
     * These three fields stay null until the first opcode 13 reply or successful request11 fills
     * them, and checkUserAccount treats a null list differently from an empty one.
     */
    private String registeredDate = null;
    private ArrayList<String> registeredOrganizationList = null;
    private String termsAgreement = null;

    /**
     * from opcode 13 -- set registration date -- set registered organization list
     */
    private void setUserSyncData(ResponseOPCode13 response) {

        // The list is emptied before refilling, so codes from an earlier reply don't linger next
        // to the new ones.
        if (registeredOrganizationList == null) {
            registeredOrganizationList = new ArrayList<>();
        } else {
            registeredOrganizationList.clear();
        }

        // A null organization string leaves the list empty. Otherwise each piece of the split
        // becomes one entry, so two codes joined by the delimiter give two entries.
        if (response.getpOrgC() != null) {
            Collections.addAll(registeredOrganizationList, response.getpOrgC().split(BankReqSummary.F("")));
        }
        // termsAgreement is reused later by syncUserAuthentication when it fills the opcode 13
        // agreement into opcode 23.
        termsAgreement = response.getpAgreement();
        registeredDate = response.getpRegDate();
    }

    /**
     * 사용자 동기화 여부에 대한 사용자 인증을 수행한다.
     *
     * @param did    단말 id
     * @param module 콜백
     */

    public void checkUserAuthentication(String did, String token, String operationKind, final MocaModuleCallback module) {

        // Without a context neither the DAO nor the request can run, so the callback ends at once
        // with -1879113727.
        if (m_context == null) {
            module.endEvent(-1879113727);
            return;
        }

        // Stops before any network work when the local DAO does not report an authenticated state,
        // ending with -2147418111.
        if (!MocaDAO.getInstance(m_context).getAuthenticationState()) {
            module.endEvent(-2147418111);
            return;
        }

        /**
         * Service Server에 등록된 회원인지 확인한다.
         */

        RequestOPCode13 requestOPCode13 = new RequestOPCode13();
        // The device id and the token identify the member the server looks up.
        requestOPCode13.setpDid(did);
        requestOPCode13.setpUniqueId(token);

        // The reply arrives asynchronously. module is called from this callback only on failure,
        // because both success branches pass it to a nested request that calls it itself.
        messageRequest(requestOPCode13, new MocaMessageCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int nErrorCode) {

                int errorCode = nErrorCode;
                if (errorCode == 0) {

                    ResponseOPCode13 response13 = (ResponseOPCode13) container;
                    /**
                     * FROM opcode 13 set registration date, set organization list
                     */
                    setUserSyncData(response13);

                    // The loop body runs once, and each branch leaves through break after choosing
                    // its path.
                    while (true) {
                        // 등록일 정보가 없는 경우
                        if (registeredDate.equals(PaymentDTO.F(""))) {
                            errorCode = -2147418111;
                            break;
                        }

                        // When the account already counts as synchronized, request11 runs
                        // directly. Otherwise the account number is fetched first, and request11
                        // follows from there.
                        boolean hasAccount = isAccountSynchronized(response13, operationKind);
                        if (hasAccount) {
                            completeUserAuthentication(m_context, container, module);
                            break;
                        } else {
                            handleBrokenAccountSync(m_context, module);
                            break;
                        }
                    }
                } else {
                    // Any transport or server error from opcode 13 is reported as -1879048193.
                    errorCode = -1879048193;
                }

                // The success paths have already handed module on, so only an error is reported
                // here, which avoids a second callback.
                if (errorCode != 0) {
                    module.onEndEvent(container, errorCode);
                }
            }
        });
    }

    /**
     * UNSYNC 상태인 사용자를 동기화한다.
     *
     * @param context 컨텍스트
     * @param module  콜백
     */

    public void handleBrokenAccountSync(final Context context, final MocaModuleCallback module) {

        // Asks ServiceModule for the account number of CertCodes.ORG_CODE. The returned container
        // is passed to completeUserAuthentication, where it replaces request11's container if it
        // is an opcode 63 response.
        MocaUtil.Slog(BankReqSummary.F(""));

        ServiceModule.getInstance(context).getAccountNo(CertCodes.ORG_CODE, new MocaModuleCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {

                if (errorCode == 0) {
                    MocaUtil.Slog(FinancialInstitution.F(""));
                    completeUserAuthentication(context, container, module);

                } else {

                    MocaUtil.Slog(MocaCheckItem.F(""));

                    // A failed lookup ends with the same -1879048193 used by the other failure
                    // paths.
                    module.onEndEvent(container, -1879048193);
                }
            }
        });
    }

    /**
     * The starting value is whether the opcode 13 organization string contains CertCodes.ORG_CODE.
     * When ACCOUNT_KIND equals the BankReqSummary constant and operationKind is not the
     * ArsRequestModel constant, the result becomes false only if operationKind equals the
     * BankReqSummary constant and the code was found; otherwise it becomes true. When
     * operationKind equals the ArsRequestModel constant, the contains check alone decides. Any
     * other ACCOUNT_KIND yields true.
     */
    private boolean isAccountSynchronized(ResponseOPCode13 response13, String operationKind) {
        String accountID = CertCodes.ACCOUNT_KIND;
        boolean accountInfo;
        try {
            // A null organization string makes contains throw, and the catch turns that into
            // false.
            accountInfo = response13.getpOrgC().contains(CertCodes.ORG_CODE);
        } catch (NullPointerException npe) {
            accountInfo = false;
        }

        MocaUtil.Slog(new StringBuilder().insert(0, ArsRequestModel.F(""))
                .append(accountID)
                .append(BankReqSummary.F(""))
                .append(operationKind)
                .append(ArsRequestModel.F(""))
                .append(accountInfo).toString());

        try {
            if (CertCodes.ACCOUNT_KIND.equals(BankReqSummary.F(""))) {
                if (!operationKind.equals(ArsRequestModel.F(""))) {

                    if (operationKind.equals(BankReqSummary.F("")) && accountInfo)
                        accountInfo = false;
                    else
                        accountInfo = true;
                }
            } else {
                accountInfo = true;
            }
        } catch (NullPointerException npe) {
            accountInfo = true;
        }

        CertLog.print(new StringBuilder().insert(0, ArsRequestModel.F(""))
                .append(accountInfo).toString());

        return accountInfo;
    }

    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private UserSyncModule(Context context) {
        super(context);

    }

    /**
     * Runs request11 and reports its outcome to module. res63 is the earlier step's container and
     * may take the place of request11's reply.
     */
    private void completeUserAuthentication(final Context context, final MessageContainer res63, final MocaModuleCallback module) {

        MocaUtil.Slog(ArsRequestModel.F(""));

        MocaSystemManager.getInstance(context).request11(new MocaModuleCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {

                // When the earlier step produced an opcode 63 response, module receives that
                // response instead of request11's, so callers can read the account data from it.
                if (res63 != null && res63 instanceof ResponseOPCode63)
                    container = res63;

                if (errorCode == 0) {
                    /**
                     * 사용자 가입이 완료된 경우 등록기관 Sync를 맞추고 콜백 호출.
                     */

                    ArrayList<FinancialInstitution> inst = FinancialInstitutionManager.getInstance().getFinancialInstitution();
                    // On success the organization list is rebuilt from
                    // FinancialInstitutionManager. If that returns null, the list taken from
                    // opcode 13 is kept.
                    if (inst != null) {

                        if (registeredOrganizationList == null) {
                            registeredOrganizationList = new ArrayList<>();
                        } else {
                            registeredOrganizationList.clear();
                        }
                        // Inserting at index i keeps the entries in the same order as inst.
                        for (int i = 0; i < inst.size(); i++) {
                            registeredOrganizationList.add(i, inst.get(i).getpOrgC());
                        }
                    }

                    MocaUtil.Slog(ArsRequestModel.F(""));

                    module.onEndEvent(container, 0);
                } else {

                    MocaUtil.Slog(BankOfferMembUseInfo.F(""));

                    // A request11 failure is reported as -1879048193, together with whichever
                    // container was chosen above.
                    module.onEndEvent(container, -1879048193);
                }
            }
        });
    }

    /**
     * Only the first call creates the instance, and the context passed to later calls is ignored.
     */
    public static UserSyncModule getInstance(Context context) {
        if (instance == null) {
            instance = new UserSyncModule(context);
        }
        return instance;
    }

    /**
     * 사용자 동기화를 수행한다.
     * @param organization 금융기관 정보
     * @param changeAccount 계좌변경 상태
     * @param module 콜백
     */
    public void syncUserAccount(final OrgFinancialInstitution organization, final String changeAccount, final byte[] cpw, final String handler, final MocaModuleCallback module) {
        // Builds a registration DTO for the organization with process kind 17, the device unique
        // id, the organization code and its document version.
        final ServiceRegInfoDTO dto = new ServiceRegInfoDTO();
        dto.setCheckCompany(organization);
        dto.setUniqueId(MocaUtil.getUniqueID(m_context));
        dto.setProcessKind(17);
        dto.setDocVer(organization.pDocVer);
        dto.setpOrgc(organization.pOrgC);

        try {

            // If the security code lookup or the CertCheckCode construction throws, the method
            // ends with -2147090427 before any server call.
            CertCheckCode checkCode = new CertCheckCode(ServiceModule.getSecurityCode(organization.pOrgC));
            dto.setpCheckCode(checkCode);
        } catch (Exception e) {
            e.printStackTrace();
            module.endEvent(-2147090427);
            return;
        }

        // When changeAccount equals the BankReqSummary constant, success is reported and no sync
        // is attempted.
        if (changeAccount.equals(BankReqSummary.F(""))) {
            module.endEvent(0);
            return;
        }

        // Otherwise the broken-sync path runs, and the account status in its reply decides the
        // result.
        getInstance(m_context).handleBrokenAccountSync(m_context, new MocaModuleCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {
                // isResponse63 stays false on any error, so only a successful reply whose status
                // fits changeAccount reports 0, and everything else reports -1879048193.
                boolean isResponse63 = false;
                if (errorCode == 0) {

                    // A reply that is not opcode 63 is compared as an empty status.
                    String pAccntEF_ST = "";
                    if (container instanceof ResponseOPCode63) {
                        ResponseOPCode63 response = (ResponseOPCode63) container;
                        pAccntEF_ST = response.getAccntStatus();
                    }
                    if (changeAccount.equals(BankOfferData.F(""))) {
                        isResponse63 = !pAccntEF_ST.equals(paymentDataObj.F(""));
                    } else if (changeAccount.equals(BankOfferData.F(""))) {
                        isResponse63 = pAccntEF_ST.equals(paymentDataObj.F(""));
                    }

                }
                if (isResponse63) {
                    module.endEvent(container, 0);
                } else {
                    module.endEvent(container, -1879048193);
                }
            }
        });
    }

    /**
     * Sends opcode 23 with the user's name, the resident number pieces and the CI. When the reply
     * carries a member number, the phone and registration data are stored and the flow continues
     * with handleBrokenAccountSync. Any other outcome ends with -1879048193.
     */
    public void syncUserAuthentication(String userTel, String checkCode, String userName, String juminNumber, String gender, String nationality, String tgroup, String did, String token, final MocaModuleCallback module) {
        RequestOPCode23 request23 = new RequestOPCode23();
        request23.setpName(userName);
        // The resident number field is juminNumber, gender and nationality concatenated in that
        // order, and the same string is stored in PhoneRegisterDTO below.
        request23.setpJuMin(juminNumber + gender + nationality);
        request23.setpAuth("");
        request23.setpDid(did);

        request23.setpCertId(ArsRequestModel.F(""));
        request23.setpUniqueId(token);
        request23.setpCI(tgroup);

        // Reuses the agreement from the last opcode 13 reply. When none was kept, or it is empty,
        // the BankReqSummary constant is used as the default.
        if (termsAgreement != null) {
            request23.setpAgreement(termsAgreement);
        }

        if (request23.getpAgreement() == null || request23.getpAgreement().equals("")) {
            request23.setpAgreement(BankReqSummary.F(""));
        }

        messageRequest(request23, new MocaMessageCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {
                if (errorCode == 0) {
                    ResponseOPCode23 response23 = (ResponseOPCode23) container;
                    String userNo = response23.getpNo();
                    response23.getpRegDate();

                    // A missing or empty member number counts as failure, even when the request
                    // itself succeeded.
                    if (userNo != null && !userNo.equals("")) {
                        /**
                         * 사용자 인증이 완료된 경우 개인 정보를 저장.
                         */
                        MocaDAO oDAO = MocaDAO.getInstance();
                        oDAO.setPhoneNumber(userTel);
                        oDAO.setCompany(CertValues.COMPANY);
                        oDAO.setSerialNumber(userNo);
                        // setpNo is called on RequestContainer itself, so the member number is
                        // held beyond this one request object.
                        RequestContainer.setpNo(userNo);
                        oDAO.setPhoneAuthority(BankOfferMembUseInfo.F(""));

                        PhoneRegisterDTO phoneData = new PhoneRegisterDTO();
                        phoneData.setCompany(CertValues.COMPANY);
                        phoneData.setName(userName);
                        phoneData.setAuthCode(ResponseConverter.F(""));
                        phoneData.setJuminNumber(juminNumber + gender + nationality);
                        oDAO.setPhoneRegisterDTO(phoneData);

                        // return skips the failure callback below, because handleBrokenAccountSync
                        // now owns the call to module.
                        handleBrokenAccountSync(m_context, module);
                        return;

                    }
                }
                module.endEvent(container, -1879048193);
                return;
            }
        });
    }

    /**
     * 계좌를 등록하고 변경할 때 서비스서버에 계좌 등록을 요청한다.
     *
     * @param module 콜백
     */
    private void requestAccountRegistration(ServiceRegInfoDTO registerDTO, final String changeAccount, final byte[] cpw, String param, String rndnum1, String rndnum2, final MocaModuleCallback module) throws Exception {
        // Builds opcode 37 from the DTO's organization, check code and unique id, and adds the
        // user name, token, document version and change mode. It sends the request synchronously
        // through processRequest. An opcode 37 reply ends with 0 and anything else with 1.
        final MocaDAO dao = MocaDAO.getInstance();
        final RequestOPCode37 requestOPCode37 = ServiceRegModule.getInstance(m_context).createRequest37(registerDTO.getpOrgC(), "", "", "", registerDTO.getpCheckCode().value(), registerDTO.getUniqueId());
        requestOPCode37.pReserved2 = registerDTO.getpOrgC();
        requestOPCode37.setpName(dao.getUserName());
        requestOPCode37.pToken = CertValues.TOKEN;
        requestOPCode37.docVer = registerDTO.getDocVer();
        requestOPCode37.mod_fg = changeAccount;
        requestOPCode37.pPINpw = "";
        requestOPCode37.setpName(dao.getUserName());
        // Only the first eight characters of the stored resident number are sent. A shorter value
        // makes substring throw, and that exception reaches the caller through the declared
        // Exception.
        requestOPCode37.setpJuMin(ServiceRegModule.getInstance(m_context).getPhoneRegisterDTO().getJuminNumber().substring(0, 8));
        requestOPCode37.pReserved3 = param;
        requestOPCode37.pCheckCode = param;
        // The byte password is sent as a hex string.
        requestOPCode37.pCpw = MocaUtil.convertByteArrayToHexString(cpw);

        requestOPCode37.pRndNum = "";
        MessageContainer response = processRequest(requestOPCode37, rndnum1, rndnum2);

        if (response instanceof ResponseOPCode37)
            module.endEvent(response, 0);
        else
            module.endEvent(response, 1);
    }

    /**
     * Answers from memory with no server call. It returns 0 when the code is in
     * registeredOrganizationList and -2147155967 when the list exists but lacks the code. It
     * returns -2147155966 when no opcode 13 reply or request11 success has filled the list yet.
     */
    public void checkUserAccount(String organizationCode, final MocaModuleCallback module) {

        MocaUtil.Slog(ArsRequestModel.F(""));

        if (m_context == null) {
            module.onEndEvent(null, -1879113727);
            return;
        }

        int errorCode;
        if (registeredOrganizationList != null) {
            errorCode = registeredOrganizationList.contains(organizationCode) ? 0 : -2147155967;
        } else {
            errorCode = -2147155966;
        }
        module.onEndEvent(null, errorCode);
    }

    /**
     * 계좌 등록을 해제하고자 할 때 서비스서버에 계좌 등록 해제를 요청한다.
     */
    private void requestCancelAccountRegistration(String pOrgC, String pOrgSubC,
                                                  String rndnum1, String rndnum2,
                                                  String transdate, byte[] cpw,
                                                  final MocaModuleCallback module) throws Exception {

        // Builds opcode 14 for the organization and sub-organization, using the transaction date
        // also as the check code and the hex password as the PIN field. It sends the request with
        // the two random numbers, and the callback gets 0 on success and 1 on any error.
        RequestOPCode14 registerApp = new RequestOPCode14();
        registerApp.CVer = ArsRequestModel.F("");
        registerApp.pOrgC = pOrgC;
        registerApp.pOrgSubC = pOrgSubC;

        registerApp.transdate = transdate;
        registerApp.pCheckCode = transdate;

        registerApp.pPINpw = MocaUtil.convertByteArrayToHexString(cpw);

        messageRequest(registerApp, rndnum1, rndnum2, new MocaMessageCallback() {
            @Override
            public void onEndEvent(MessageContainer container, int errorCode) {
                if (errorCode == 0) {
                    module.endEvent(container, 0);
                } else {
                    module.endEvent(container, 1);
                }
            }
        });
    }

}
