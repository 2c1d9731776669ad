package com.kt.ollehusimmanager.otaclient;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.kt.ollehusimmanager.wallet.data.WalletVersionInfo;

import java.util.ArrayList;
import java.util.List;

public class UsimLib extends UFinClientBase {

    // message 타입 정의
    public static final int CLIENT_PROGRESS_MESSAGE = 100;
    public static final int CLIENT_SUCCESS = 200;
    public static final int CLIENT_FAIL = 300;
    public static final int CLIENT_DATA = 400;

    // handler
    Handler handler;

    // result
    private int[] resultCodes = new int[1];

    // message 데이터
    private Bundle requestBundle;

    // client callback listener
    private ClientCallback messageCallback = new ClientCallbackListener(this);

    /**
     * @param version1 첫 번째 문자열
     * @param version2 두 번째 문자열
     * @return version1이 크면 [양수], 같으면 [0], version2가 크면 [음수]
     * @brief 두 버전 문자열을 비교, (예) 버전 문자열 : XXXX.X.XX
     */
    private static int compareVersions(String version1, String version2) {
        String[] version1Vals = version1.split("\\.");
        String[] version2Vals = version2.split("\\.");

        List<Integer> ver1Vals = new ArrayList<Integer>();
        List<Integer> ver2Vals = new ArrayList<Integer>();

        for (String str : version1Vals)
            ver1Vals.add(Integer.parseInt(str));

        for (String str : version2Vals)
            ver2Vals.add(Integer.parseInt(str));

        int ver1ValsLen = ver1Vals.size();
        int ver2ValsLen = ver2Vals.size();
        int loopLen = Math.max(ver1ValsLen, ver2ValsLen);
        int i = 0;

        int ver1Val, ver2Val;

        while (i < loopLen) {
            ver1Val = (i < ver1ValsLen) ? ver1Vals.get(i).intValue() : 0;
            ver2Val = (i < ver2ValsLen) ? ver2Vals.get(i).intValue() : 0;

            if (ver1Val > ver2Val)    // ver1이 더 클 경우 즉시 리턴
                return 1;
            else if (ver1Val < ver2Val)  // ver2가 더 클 경우 즉시 리턴
                return -1;

            i++;
        }

        return 0;
    }

    /**
     * @brief 메시지 전송
     * @brief 메시지 데이터 설정과 메시지 전송을 위한 내부 함수
     */
    private void startRequest(byte[] handle, String ID, String CO, int what, ClientCallback callback) {
        Bundle data = new Bundle();
        data.putByteArray("handle", handle);
        data.putString("cardID", ID);
        data.putString("cardCo", CO);
        sendMessage(what, data, callback);
    }

    /**
     * @brief USIM Wallet 버전이 2.2.1 이상인지 체크
     * @return 2.2.1이상이면 true, 아니면 false
     */
    private boolean isVersionSupported() throws RemoteException {
        WalletVersionInfo walletInfo = new WalletVersionInfo();

        // 버전 정보 불러오기
        long ret = usimService.readWalletInfo(walletInfo, new int[1]);

        if (ret != 0)   // return이 성공이 아니면 버전 체크는 실패 처리
            return false;

        // 버전 불러오기가 성공이면 값이 얼만지 비교
        if (compareVersions(walletInfo.getVersion(), "2.2.1") >= 0)    // 현재 버전이 2.2.1이상이면 사용 가능
            return true;
        else    // 버전이 2.2.1보다 작으면 사용 불가
            return false;
    }

    /**
     * @return 성공시 0, 실패시 에러 코드
     * @brief 동기화 요청
     */
    public long UFIN_AddPostpayTrans(byte[] handle, byte[] transData) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.addPostpayTrans(handle, transData, resultCodes);
            }
        } catch (RemoteException e) {
            lResult = 7005;
        } catch (RuntimeException e) {
            lResult = 7008;
        }

        return lResult;
    }

    /**
     * 카드 세션 종료
     *
     * @param handle Target Card Data
     * @param nGroup group
     * @return 0: 성공, 그외 실패
     */
    public long UFIN_Close(byte[] handle, byte nGroup) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.closeHandle(handle, nGroup);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 입력한 카드에서 CIN을 추출
     *
     * @param handle    Target CardCobrand+CardID
     * @param CIN       cardCin 출력
     * @param resultLen Result byte Len
     * @return 0: 성공, 그외 실패
     */
    public long UFIN_GetCIN(byte[] handle, byte[] CIN, int[] resultLen) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.getCin(handle, CIN, resultLen);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 입력한 카드에서 CSN을 추출
     *
     * @param handle    Target CardCobrand+CardID
     * @param CSN       Result CSN
     * @param resultLen Result byte Len
     * @return 0: 성공, 그외 실패
     */
    public long UFIN_GetCSN(byte[] handle, byte[] CSN, int[] resultLen) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.getCsn(handle, CSN, resultLen);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 세션 핸들 값을 얻음
     *
     * @param CSN          Target CardName
     * @param sessionValue Generated session handle value
     * @return 0: 성공 그외 실패
     */
    public long UFIN_GetHandle(byte[] CSN, int[] sessionValue) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.getHandle(CSN, sessionValue);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 입력한 카드에서 ICCID을 추출
     *
     * @param handle    Target CardCobrand+CardID
     * @param ICCID     Result ICCID
     * @param resultLen Result byte Len
     * @return 0: 성공, 그외 실패
     */
    public long UFIN_GetICCID(byte[] handle, byte[] ICCID, int[] resultLen) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.getIccid(handle, ICCID, resultLen);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 전화번호를 조회하는 함수
     *
     * @param handle    Target CardData
     * @param phoneNum  phone number out
     * @param resultLen size
     * @return 성공 : 0, 실패 : 나머지
     */
    public long UFIN_GetPhoneNumber(byte[] handle, byte[] phoneNum, int[] resultLen) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.getPhoneNumber(handle, phoneNum, resultLen);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 선불 정보를 가져오는 함수
     * 성공여부와 상관 없이 CallBack Listener의 함수를 호출하여 결과를 전달함
     *
     * @param ctx     Target CardCobrand+CardID
     * @param handler Callback 함수를 전달할 핸들러
     */
    public void UFIN_GetPrepayInfo(byte[] ctx, Handler handler) {
        this.handler = handler;
        startRequest(ctx, "", "", (1 << 8) | 12, messageCallback);
    }

    /**
     * 교통 카드 정보를 가져오는 함수
     * 성공여부와 상관 없이 CallBack Listener의 함수를 호출하여 결과를 전달함
     *
     * @param handle  Target CardCobrand+CardID
     * @param CardID  Target CardData
     * @param CO      transportCo
     * @param handler Callback 함수를 전달할 핸들러
     */
    public void UFIN_GetTransportInfo(byte[] handle, String CardID, String CO, Handler handler) {
        this.handler = handler;
        startRequest(handle, CardID, CO, (1 << 8) | 14, messageCallback);
    }

    /**
     * USIM Wallet 카드 정보를 가져오기
     * 성공여부와 상관 없이 callback함수를 호출하여 결과를 전달
     *
     * @param handle  cardData
     * @param handler CallBack결과를 전달할 핸들러
     */
    public void UFIN_GetUsimInfo(byte[] handle, Handler handler) {
        this.handler = handler;

        // 메세지 데이터 생성 및 전송
        requestBundle = new Bundle();
        requestBundle.putByteArray("handle", handle);
        sendMessage((2 << 8) | 1, requestBundle, messageCallback);
    }

    /**
     * USIM Wallet 버전 체크
     *
     * @param str 버전 문자열 출력
     * @return 0: 성공, 7004: 버전이 낮음, 그외 에러
     */
    public long UFIN_GetVersion(StringBuilder str) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                final String miniVersion = "2.1.5";
                WalletVersionInfo wallet = new WalletVersionInfo();

                lResult = usimService.readWalletInfo(wallet, resultCodes);

                str.append(wallet.getVersion());

                if (compareVersions(str.toString(), miniVersion) < 0) {
                    lResult = 7004L;
                }
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        } catch (RuntimeException e) {
            // 런타임 에러의 경우도 체크
            lResult = 7008L;
        }

        return lResult;
    }

    /**
     * 서비스 세션 오픈
     *
     * @param handle     Target CardData
     * @param serviceID  Order service AID
     * @param sessionKey Returned Server session key
     * @return 성공: 0 , 그외 실패
     */
    public long UFIN_Open(byte[] handle, byte[] serviceID, int[] sessionKey) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.openCard(handle, serviceID, sessionKey);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 교통 카드 할당 신청
     * 성공여부와 상관 없이 CallBack Listener의 함수를 호출하여 결과를 전달함
     *
     * @param handle  Target CardCobrand+CardID
     * @param CardID  Target CardData
     * @param CO      transportCo
     * @param handler Callback 함수를 전달할 핸들러
     */
    public void UFIN_RequestActivateTransport(byte[] handle, String CardID, String CO, Handler handler) {
        this.handler = handler;
        startRequest(handle, CardID, CO, (1 << 8) | 10, messageCallback);
    }

    /**
     * 설치된 Client App Package에서 Carrier Privilege을 요청
     * 성공여부와 상관 없이 callback함수를 호출하여 결과를 전달
     *
     * @param ctx     cardData
     * @param handler CallBack결과를 전달할 핸들러
     */
    public void UFIN_RequestCarrierPrivilege(byte[] ctx, Handler handler) {
        long lResult = 7008L;

        try {
            if (isVersionSupported() == false) {
                lResult = 7004L;
            } else {
                // responder Handler 저장
                this.handler = handler;

                // 메세지 데이터 생성 및 전송
                Bundle data = new Bundle();
                data.putByteArray("handle", ctx);
                data.putString("cardID", "");
                data.putString("cardCo", "0147");
                data.putString("", (""));
                sendMessage((4 << 8) | 1, data, messageCallback);
                return;
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        } catch (RuntimeException e) {
            // 런타임 에러의 경우도 체크
            lResult = 7008L;
        }

        handler.sendMessage(Message.obtain(null, CLIENT_FAIL, String.valueOf(lResult)));
    }

    /**
     * Carrier Privilege 요청 (PackageName 지정)
     *
     * @param pName   PackageName
     * @param handler CallBack결과를 전달할 핸들러
     */
    public void UFIN_RequestCarrierPrivilege(String pName, Handler handler) {
        long lResult = 7008L;

        try {
            if (isVersionSupported() == false) {
                lResult = 7004L;
            } else {

                // responder Handler 저장
                this.handler = handler;

                // 메세지 데이터 생성 및 전송
                Bundle data = new Bundle();
                data.putString("", pName);
                sendMessage((6 << 8) | 1, data, messageCallback);
                return;
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        } catch (RuntimeException e) {
            // 런타임 에러의 경우도 체크
            lResult = 7008L;
        }

        handler.sendMessage(Message.obtain(null, CLIENT_FAIL, String.valueOf(lResult)));
    }

    /**
     * 카드 보조 보안 도메인 생성
     *
     * @param ctx       cardData
     * @param ISDKey    ISD Key token
     * @param SDName    Supplementary Security Domain name
     * @param CreateKey Supplementary Security Domain install key
     * @param hDelFunc  Supplementary Security Domain function Key
     * @param handler   CallBack결과를 전달할 핸들러
     */
    public void UFIN_SD_Create(byte[] ctx, byte[] ISDKey, String SDName, String CreateKey, String hDelFunc, Handler handler) {
        // responder Handler 저장
        this.handler = handler;

        // 메세지 데이터 생성 및 전송
        requestBundle = new Bundle();
        requestBundle.putByteArray("handle", ctx);
        requestBundle.putByteArray("", ISDKey);
        requestBundle.putString("", SDName);
        requestBundle.putString("cardID", CreateKey);
        requestBundle.putString("cardCo", hDelFunc);
        requestBundle.putString("", (""));
        sendMessage((1 << 8) | 2, requestBundle, messageCallback);
    }

    /**
     * 보조 보안 도메인 삭제
     *
     * @param ctx         cardData
     * @param ISDkey      ISD Key token
     * @param SDAID       Supplementary Security Domain AID
     * @param CreateID    Supplementary Security Domain 생성 ID
     * @param createToken Supplementary Security Domain 생성 Token
     * @param handler     CallBack결과를 전달할 핸들러
     */
    public void UFIN_SD_Delete(byte[] ctx, byte[] ISDkey, String SDAID, String CreateID, String createToken, Handler handler) {
        // responder Handler 저장
        this.handler = handler;

        // 메세지 데이터 생성 및 전송
        requestBundle = new Bundle();
        requestBundle.putByteArray("handle", ctx);
        requestBundle.putByteArray("", ISDkey);
        requestBundle.putString("", SDAID);
        requestBundle.putString("cardID", CreateID);
        requestBundle.putString("cardCo", createToken);
        requestBundle.putString("", (""));
        sendMessage((1 << 8) | 2, requestBundle, messageCallback);
    }

    /**
     * 보조 보안 도메인 상태 변경
     *
     * @param ctx         cardData
     * @param ISDkey      ISD Key token
     * @param SDAID       Supplementary Security Domain AID
     * @param SDkey       Supplementary Security Domain Key Token
     * @param supSDUseKey Supplementary Security Domain Use Key
     * @param isEnable    target status enable(true)/disable(false)
     * @param handler     CallBack결과를 전달할 핸들러
     */
    public void UFIN_SD_StatusChange(byte[] ctx, byte[] ISDkey, String SDAID, String SDkey, String supSDUseKey, boolean isEnable, Handler handler) {
        // responder Handler 저장
        this.handler = handler;

        // 메세지 데이터 생성 및 전송
        requestBundle = new Bundle();
        requestBundle.putByteArray("handle", ctx);
        requestBundle.putByteArray("", ISDkey);
        requestBundle.putString("", SDAID);
        requestBundle.putString("cardID", SDkey);
        requestBundle.putString("cardCo", supSDUseKey);
        requestBundle.putString("", (isEnable ? "" : ""));

        StringBuilder sb = new StringBuilder();
        long versionResult = this.UFIN_GetVersion(sb);
        if (sb.length() == 0 || compareVersions(sb.toString(), "2.1.3") < 0) {
            // no version text: the version check's own error (7007 when the service is not bound)
            messageCallback.onError(sb.length() == 0 ? String.valueOf(versionResult) : "7004");
            return;
        }

        sendMessage((1 << 8) | 4, requestBundle, messageCallback);
    }

    /**
     * 서비스 선택
     *
     * @param handle      Target CardData
     * @param serviceID   Order service AID
     * @param parameter   parameter name
     * @param initData    Init AID
     * @param resultSize  Returned init AID size
     * @param resultValue Returned init AID
     * @return 성공: 0 , 그외 실패
     */
    public long UFIN_Select(byte[] handle, byte[] serviceID, String parameter, byte[] initData, int[] resultSize, byte[] resultValue) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.selectApplet(handle, serviceID, parameter, initData, resultSize, resultValue);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * 대표 청구 카드 설정 함수
     *
     * @param ctx     cardData.session
     * @param handler 설정 데이터
     * @return 성공: 0 , 그외 실패
     */
    public long UFIN_SetMainPostTrans(byte[] ctx, byte[] handler) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else {
                lResult = usimService.setMainPostTrans(ctx, handler, resultCodes);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        } catch (RuntimeException e) {
            lResult = 7008L;
        }

        return lResult;
    }

    /**
     * 카드 커맨드 전송
     *
     * @param handle        Target CardData
     * @param APDU          APDU command
     * @param rapdu         Response Command
     * @param rapduSize     Response Command Len
     * @param processStatus Return Processing status code
     * @return 성공: 0   그외 에러
     */
    public long UFIN_Transmit(byte[] handle, byte[] APDU, int rapdu, byte[] rapduSize, int[] processStatus) {
        long lResult = 0L;

        try {
            if (usimService == null) {
                lResult = 7007L;
            } else if (APDU != null && APDU.length > 2 && APDU[1] == (byte) 0xA4) {
                lResult = 2L;
            } else if (APDU == null || APDU.length <= 2) {
                lResult = 2L;
            } else {
                lResult = usimService.transmitApdu(handle, APDU, rapdu, rapduSize, processStatus);
            }
        } catch (RemoteException e) {
            lResult = 7005L;
        }

        return lResult;
    }

    /**
     * @param handle Target CardCobrand+CardID
     * @param strImei IMEI 출력
     * @return 성공시 0, 실패시 에러 코드
     * @brief 입력한 카드에서 SIM IMEI을 추출
     */
    public long UFIN_getImei(byte[] handle, StringBuilder strImei)
    {
        long lResult = 0L;

        try {
            if (usimService == null)
            {
                lResult = 7007L;
            }
            else if (null == strImei) {
                lResult = 2L;
            }
            else if (isVersionSupported() == false) {
                lResult = 7004L;
            }
            else {
                String imei[] = new String[1];
                lResult = usimService.getImei(handle, imei);

                strImei.append(imei[0]);
            }

        } catch (RemoteException e) {
            lResult = 7005L;
        } catch (RuntimeException e) {
            // 런타임 에러의 경우도 체크
            lResult = 7008L;
        }

        return lResult;
    }

    /**
     * @return 성공시 true, 실패시 false
     * @brief 현재 UsimLib 사용 주체프로세스가 Carrier Privilege을 가지고 있는지 알아냄
     */
    public boolean UFIN_hasCarrierPrivileges(byte[] handle) {
        try {
            // 버전 체크
            if (isVersionSupported())
                return usimService.hasCarrierPrivileges(handle);
        } catch (RemoteException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }

        return false;
    }
}
