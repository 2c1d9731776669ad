/*
 * Maps numeric result codes to user-facing text and to a shifted code range on top of the
 * OPResultCode base type. getErrorMessage switches on the code and, for most cases, resolves a
 * resource ID through RaonUtil.getResourceID from two decoded name fragments, then loads the
 * string with context.getString. getFMErrorMessage builds on getErrorMessage by appending the
 * numeric code between two decoded fragments. getTypedCode is independent of Context and only
 * moves selected codes by 9000 so they fall in a separate numeric range. All members are static
 * and the class keeps no mutable state.
 */
package com.dalleria.touchen.onepass.sdk.common;

import android.content.Context;

import com.priretec.fido.uaf.metadata.MetadataTOCPayloadEntry;
import com.priretec.fido.uaf.protocol.DisplayPNGCharacteristicsDescriptors;
import com.dalleria.common.error.OPResultCode;

/**
 * Holds only static constants and static helpers; nothing here reads or changes instance state.
 */
public class RaonResultCode extends OPResultCode {
    
    private static final long serialVersionUID = 1L;

    /**
     * Codes 0 and 1 are handled in both switches: 0 passes through getTypedCode unchanged, while 1
     * is shifted there like the other positive small codes.
     */
    public static final short NO_ERROR                          = 0;
    public static final short WAIT_USER_ACTION                  = 1;
    
    /**
     * Codes 2 through 8 share one branch in getTypedCode, so adding a code in this run means
     * adding a label there as well as a case in getErrorMessage.
     */
    public static final short INSECURE_TRANSPORT                = 2;
    public static final short USER_CANCELLED                    = 3;
    public static final short UNSUPPORTED_VERSION               = 4;
    public static final short NO_SUITABLE_AUTHENTICATOR         = 5;
    public static final short PROTOCOL_ERROR                    = 6;
    public static final short UNTRUSTED_FACET_ID                = 7;
    public static final short NO_ADDITIONAL_AUTHENTICATOR       = 8;
    /**
     * 255 is grouped with 513 in getTypedCode, so it maps to 9255 rather than being left as is.
     */
    public static final short UNKNOWN                           = 255;

    /**
     * Declared as a short like the others, which still works as an int case label because it is a
     * compile-time constant.
     */
    public static final short ERROR_AUTHENTICATE_FAIL_LG        = 513;
    
    /**
     * <pre>
     * Method Name  : getErrorMessage
     * Description  : SDK Error Code를 이용하여 에러 메시지를 생성한다.
     *
     * @param errorCode
     * @param context
     *
     * @return String
     * </pre>
     */
    public static String getErrorMessage(int errorCode, Context context) {
        // A null context yields an empty string at once, before any resource lookup is tried.
        if(context == null){
            return "";
        }
        // Every branch assigns this before the break, so the compiler accepts the later return
        // without an initial value.
        String errorMsg;

        // Codes that have no case, such as 11 or 1402, fall through to the default branch.
        switch(errorCode) {
            
            // The success code and codes 6041 to 6043 return a decoded string directly, with no
            // resource lookup, so they work even when the resource cannot be resolved.
            case NO_ERROR :
                errorMsg = DisplayPNGCharacteristicsDescriptors.decodeString("");
                break;
            case WAIT_USER_ACTION:
                // context.getString throws Resources.NotFoundException when the ID from
                // getResourceID does not name a string resource, so a failed lookup surfaces as an
                // exception rather than an empty message.
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;

            /*
             **  FIDO Client Error
             */
            // 2:Insecure Transport
            case INSECURE_TRANSPORT:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));                
                break;
            // 3:User Cancelled
            case USER_CANCELLED:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            // 4:Unsupported Version
            case UNSUPPORTED_VERSION:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            // 5:No Suitable Authenticator
            case NO_SUITABLE_AUTHENTICATOR:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));                
                break;
            // 6:Protocol Error
            case PROTOCOL_ERROR:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            // 7:Untrusted Facet Id
            case UNTRUSTED_FACET_ID:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            // 8:No additional Authenticator
            case NO_ADDITIONAL_AUTHENTICATOR:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
                
            // For 9, 10, 12, 13 and the default branch the two decodeString helpers are passed in
            // the opposite order to the other cases, so the name and type arguments handed to
            // getResourceID come from the other helper.
            case 9:
                errorMsg = context.getString(RaonUtil.getResourceID(DisplayPNGCharacteristicsDescriptors.decodeString(""), MetadataTOCPayloadEntry.decodeString(""), context));
                break;
            case 10:
                errorMsg = context.getString(RaonUtil.getResourceID(DisplayPNGCharacteristicsDescriptors.decodeString(""), MetadataTOCPayloadEntry.decodeString(""), context));
                break;
            case 12:
                errorMsg = context.getString(RaonUtil.getResourceID(DisplayPNGCharacteristicsDescriptors.decodeString(""), MetadataTOCPayloadEntry.decodeString(""), context));
                break;
            case 13:
                errorMsg = context.getString(RaonUtil.getResourceID(DisplayPNGCharacteristicsDescriptors.decodeString(""), MetadataTOCPayloadEntry.decodeString(""), context));
                break;

            // The result depends only on the code, not on getTypedCode; callers holding a shifted
            // code such as 9255 reach the default branch instead.
            case UNKNOWN :
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
                
            //  ERROR_AUTHENTICATE_FAIL_LG (0x0201)
            case ERROR_AUTHENTICATE_FAIL_LG :
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
                
            // Codes in the 1400 and 1490 groups and 1500 each have their own case, but every one
            // follows the same resource lookup pattern as the FIDO client codes above.
            case 1400:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));            
                break;  
            case 1401:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));            
                break;  
            case 1403:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 1404:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));            
                break;
            case 1408:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
    
            case 1480:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 1481:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
                
            case 1490:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1491:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 1492:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1493:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 1494:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1495:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1496:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1497:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1498:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break; 
            case 1500:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            
            // The 6000 group is listed individually, so neighbouring codes like 6011 fall to the
            // default branch.
            case 6008:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 6009:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 6010:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;
            case 6021:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;    
            case 6026:
                errorMsg = context.getString(RaonUtil.getResourceID(MetadataTOCPayloadEntry.decodeString(""), DisplayPNGCharacteristicsDescriptors.decodeString(""), context));
                break;

            // Unlike most cases these three skip the Context and read a decoded string directly.
            case 6041:
                errorMsg = DisplayPNGCharacteristicsDescriptors.decodeString("");
                break;
            case 6042:
                errorMsg = MetadataTOCPayloadEntry.decodeString("");
                break;
            case 6043:
                errorMsg = MetadataTOCPayloadEntry.decodeString("");
                break;
                
            // unknown error
            default:
                // Unlisted codes, including 11 and every negative value, end here.
                errorMsg = context.getString(RaonUtil.getResourceID(DisplayPNGCharacteristicsDescriptors.decodeString(""), MetadataTOCPayloadEntry.decodeString(""), context));
                break;
        } 
        
        // Returns an empty string only for a null context; otherwise the text comes from a decoded
        // string or a string resource.
        return errorMsg;
    }
    
    /**
     * <pre>
     * Method Name  : getFMErrorMessage
     * Description  : SDK Error Code를 이용하여 상세 에러 메시지를 생성한다.
     *
     * @param errorCode
     * @param context
     *
     * @return String
     * </pre>
     */
    public static String getFMErrorMessage(int errorCode, Context context) {
        // Produces the base message followed by a decoded fragment, the decimal code and a second
        // fragment; insert at 0 on an empty builder acts like append, and with a null context the
        // base part is empty so only the fragments and the number remain.
        StringBuilder msg = new StringBuilder().insert(0, getErrorMessage(errorCode, context))
        .append(DisplayPNGCharacteristicsDescriptors.decodeString(""))
        .append(String.valueOf(errorCode))
        .append(MetadataTOCPayloadEntry.decodeString(""));
        
        return msg.toString();
    }
    
    /**
     * <pre>
     * Method Name  : getTypedCode
     * Description  : Raon 에러코드를 OP 에러코드로 변환한다.
     *
     * @param rawErrorCode
     *
     * @return int
     * </pre>
     */
    public static int getTypedCode(int rawErrorCode) {
        
        // Works on a copy so the raw value is returned untouched whenever no case matches.
        int typedErrorCode = rawErrorCode;
        
        switch(typedErrorCode) {
            
            // Adds 9000 to the two larger client codes, for example 255 becomes 9255 and 513
            // becomes 9513.
            case     UNKNOWN :
            case     ERROR_AUTHENTICATE_FAIL_LG :
                typedErrorCode += 9000;
                break;
            
            // Negative codes from -14 to -1 except -10 move down by 9000, so -1 becomes -9001 and
            // -14 becomes -9014, while -10 and anything below -14 stay unchanged.
            case     -14:
            case     -13:
            case     -12:
            case     -11:
            case     -9:
            case     -8:
            case     -7:
            case     -6:
            case     -5:
            case     -4:
            case     -3:
            case     -2:
            case     -1:
                typedErrorCode -= 9000;
                break;
            
            // Positive codes 1 through 21 are shifted up, for example 5 becomes 9005 and 21
            // becomes 9021; 22 and above, such as 1400, are left as they are.
            case     WAIT_USER_ACTION            :   // 1
            case     INSECURE_TRANSPORT          :   // 2       
            case     USER_CANCELLED              :   // 3
            case     UNSUPPORTED_VERSION         :   // 4
            case     NO_SUITABLE_AUTHENTICATOR   :   // 5
            case     PROTOCOL_ERROR              :   // 6
            case     UNTRUSTED_FACET_ID          :   // 7
            case     NO_ADDITIONAL_AUTHENTICATOR :   // 8
            case     9:
            case     10:
            case     11:
            case     12:
            case     13:
            case     14:
            case     15:
            case     16:
            case     17:
            case     18:
            case     19:
            case     20:
            case     21:
                typedErrorCode += 9000;
                break; 
                
            // Zero and every other unmatched value, including 1400 to 1500 and the 6000 group,
            // fall out of the switch unchanged; the empty default body is what lets them pass
            // through.
            case     NO_ERROR                :      // 0      
            default:
        }
        
        // Applying this twice shifts again, for example 5 to 9005 to 9005 only on the second call
        // since 9005 is not a case, but -1 becomes -9001 then stays.
        return typedErrorCode;
    }
}
