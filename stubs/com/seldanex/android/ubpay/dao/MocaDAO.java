package com.seldanex.android.ubpay.dao;

import android.content.Context;

import com.seldanex.android.ubpay.dto.PhoneRegisterDTO;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the UBpay module's data store (outside code), kept in memory: the screen's launch
 * mode, the signed-up user (number, phone, name, phone authority), push state and attributes.
 * A device where nobody signed up has no user number and no phone authority.
 */
public class MocaDAO {
    private static MocaDAO instance;

    private Context context;
    private int launchMode = -1;
    private String phoneNumber = "";
    private String serialNumber = "";
    private String company;
    private String phoneAuthority;
    private PhoneRegisterDTO phoneRegisterDTO;
    private boolean destroyed;
    private boolean scheme;
    private boolean startedPush;
    private String tid = "";
    private final Map<String, Object> attributes = new HashMap<>();

    public static synchronized MocaDAO getInstance() {
        if (instance == null) {
            instance = new MocaDAO();
        }
        return instance;
    }

    public static synchronized MocaDAO getInstance(Context context) {
        MocaDAO dao = getInstance();
        if (context != null) {
            dao.context = context.getApplicationContext();
        }
        return dao;
    }

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getUserName() {
        return phoneRegisterDTO == null ? null : phoneRegisterDTO.getName();
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setPhoneAuthority(String phoneAuthority) {
        this.phoneAuthority = phoneAuthority;
    }

    public boolean getAuthenticationState() {
        return phoneAuthority != null;
    }

    public void setPhoneRegisterDTO(PhoneRegisterDTO dto) {
        this.phoneRegisterDTO = dto;
    }

    public PhoneRegisterDTO getPhoneRegisterDTO() {
        return phoneRegisterDTO;
    }

    public void setIsDestroy(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setScheme(boolean scheme) {
        this.scheme = scheme;
    }

    public void setStartedPush(boolean startedPush) {
        this.startedPush = startedPush;
    }

    public void setTID(String tid) {
        this.tid = tid;
    }

    public String getTID() {
        return tid;
    }

    public void setAttribute(String name, Object value) {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.put(name, value);
        }
    }
}
