/*
 * Static helpers that manage certificate and private-key files on device storage. They load the
 * native library, delete certificate files and folders, change or check a key's password, read and
 * save certificate and key bytes under CA and user folders, ask a CRL server over KSNet, and
 * verify chains through KSNative. The libInitialize overloads set the shared
 * InnerNativeLibraryPath before KSNative.getInstance() is reached. Password methods take plain
 * String or byte[] values, a secure-data wrapper (_s) or an encrypted value with its key (_T) that
 * KSUtil decrypts; the _s and _T forms clear their plaintext after KSPkcs8Util has used it. Save
 * methods parse the certificate with KSX509Util, pick folders from its subject fields, check those
 * names with isInsideDir and write through KSUtil.saveFileAppend.
 */
package com.selvetra.ks;

import android.content.Context;
import android.os.Environment;

import com.selvetra.kslog.KSLog;
import com.dalleria.securedata.RSSecureData;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/** <p>공동인증서를 관리하기 위한 클래스입니다. 공동인증서 폐기, 삭제, 비밀번호 변경 등의 동작을 할 수 있습니다.</p>
 * */
public final class KSCertificateManager implements KSCertificateDirectory {
	/**
	 * Shared by the libInitialize overloads. The no-argument form resets it to null. The Context
	 * form stores the data-directory path even when that file is missing. The String form stores
	 * its path only when the file exists.
	 */
	public static String InnerNativeLibraryPath;

    /** <p>KSW_OPT_CHKPWD_ISSAME은 비밀번호 변경시 두 비밀번호의 일치 여부를 검사합니다.<p>
     * */
	public static final int KSW_OPT_CHKPWD_ISSAME = 1;
	
    /** <p>KSW_OPT_CHKPWD_KISA는 비밀번호 변경시 KISA 권고안 준수 여부를 체크합니다.<p>
     * */
	public static final int KSW_OPT_CHKPWD_KISA = 2;
    
	/**
	 * Clears InnerNativeLibraryPath before KSNative.getInstance(), so a path stored by an earlier
	 * call to another overload is dropped. It returns SYSTEM_NATIVE_INIT_SUCC without checking any
	 * file.
	 */
	public static int libInitialize()
	{
		InnerNativeLibraryPath = null;
		KSNative.getInstance();
		return KSException.SYSTEM_NATIVE_INIT_SUCC;
	}
	
	/**
	 * The path is stored before the existence check, so a FAIL_NOT_EXIST_LIBRARY result still
	 * leaves InnerNativeLibraryPath pointing at the missing file. KSNative.getInstance() runs only
	 * when the file is present.
	 */
	public static int libInitialize(Context ctx)
	{
		String pszPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("");
		File f = new File(pszPath);
		InnerNativeLibraryPath = pszPath; 
		if(!f.exists())
		{
			return KSException.FAIL_NOT_EXIST_LIBRARY;
		}
		else
		{
			KSNative.getInstance();
			return KSException.APP_NATIVE_INIT_SUCC;
		}
	}
	
	/**
	 * Unlike the Context overload, the field is assigned only after the file is found, so a failed
	 * call keeps whatever value was there before.
	 */
	public static int libInitialize(String pszPath)
	{
		String pszNativeFile = pszPath + KSX501Name.decodeString("");
		File f = new File(pszNativeFile);
		if(!f.exists())
		{
			return KSException.FAIL_NOT_EXIST_LIBRARY;
		}
		else
		{
			InnerNativeLibraryPath = pszNativeFile; 
			KSNative.getInstance();
			return KSException.PATH_NATIVE_INIT_SUCC;
		}
	}
	
    /** <p>공동인증서를 파기합니다.</p>
     *  @param cert     파기할 공동인증서 객체 KSCertificate.
     *  @return         파기에 대한 결과가 반환됩니다.<br>
     *                  성공 : 0<br>
     *                  실패 : KSException 에러코드
     * */	
	public static int deleteCert(KSCertificate cert )
	{
		// In the first branch the certificate file is deleted first and then the key file, and the
		// first failure ends the method with its own code. The companion files are built by string
		// replacement and are removed only if they exist, so their absence is not an error. A
		// result of 0 means both main files and any companions that existed were deleted.
		String certpath = cert.getPath();
		if (certpath.contains("")){
			String testCert  = KSUtil.makeCertFilePath(cert.getCertPath() );
			String testKey  = KSUtil.makeKeyFilePath(cert.getKeyPath());
			File fCert2 = new File(testCert);
			if(!fCert2.delete())
				 return KSException.FAIL_CERT_DELETE;
			 
			File fKey2 = new File(testKey);
			 if(!fKey2.delete())
				 return KSException.FAIL_KEY_DELETE;
			 else {  
				 // String.replace returns the path unchanged when the fragment is absent. In that
				 // case the path is the certificate file already deleted above, and exists() is
				 // then false.
				 File fkmcert = new File ( testCert.replace( KSX501Name.decodeString(""), KSX501Name.decodeString("") ) );
				 if(fkmcert.exists() == true)
					 if(!fkmcert.delete())
						return KSException.FAIL_KMCERT_DELETE;
				 File fkmkey = new File ( testKey.replace( KSX501Name.decodeString(""), KSX501Name.decodeString("") ) );
				 if(fkmkey.exists() == true)
					 if(!fkmkey.delete())
						 return KSException.FAIL_KMKEY_DELETE;
				 return 0;
			 }
		}else{
			  // This branch uses the stored paths as they are, without makeCertFilePath or
			  // makeKeyFilePath.
			  File fCert = new File(cert.getCertPath() );
			  File fKey = new File(cert.getKeyPath() );
			  if( cert.getCertPath().contains(KSX501Name.decodeString("")) &&  cert.getKeyPath().contains(KSX501Name.decodeString("")) )	
			  {
				  // The && short-circuits, so the key is not touched when the certificate delete
				  // fails. Either failure is reported as FAIL_KEY_DELETE.
				  if( fCert.delete() == true && fKey.delete()==true)
			   	  {
			   		 return 0;	
			   	  }
			   	   else	return KSException.FAIL_KEY_DELETE;
				  
			  }else{
				  // When neither stored path is a directory, the certificate's folder is emptied
				  // and then removed. Otherwise the string overload deleteCert(String) handles the
				  // stored path instead.
				  File f = new File(cert.getDirPath() );
				  if (!fCert.isDirectory() && !fKey.isDirectory())
				  {				  
					  // deleteFolder removes only regular files, so f.delete() on the folder
					  // succeeds only when no subdirectory is left inside it.
					  if(deleteFolder(f) == true && f.delete() == true)  //폴더 삭제
					  {
						  return 0;
					  }
					  else return KSException.FAIL_KEY_DELETE;
				  }else {
					  return deleteCert(certpath);
				  }			  
			  }	 
		}	
	}
	
	/**
	 * Collects every entry below file with searchFolder and hands the list to deleteFiles. The
	 * folder itself is not removed here.
	 */
	public static boolean deleteFolder(File file)
	{
		List list = new LinkedList();
		searchFolder(file, list);
		return deleteFiles(list);
	}
	
	/**
	 * Walks the tree depth first and appends each entry after its own contents, so the list is in
	 * post-order. An unreadable subdirectory is still added but not entered. listFiles returns
	 * null for a non-directory or on an I/O error, which leaves the list unchanged. The same list
	 * instance is returned, so callers may ignore the return value.
	 */
	public static List searchFolder(File storage, List list) {
	    File[] allFiles = storage.listFiles();

	    if (allFiles != null) {
	        for (File file : allFiles) {
	            if (file.isDirectory() && file.canRead()) {
	                list = searchFolder(file, list);
	            }
	            list.add(file.getAbsolutePath());
	        }
	    }
	    return list;
	}
	
	/**
	 * Deletes each listed path that is a regular file and skips directories. Individual delete
	 * results are ignored, so true only means that no exception was thrown.
	 */
	public static boolean deleteFiles(List list) {
	    try {
	        // The raw list is cast one element at a time. A non-String element throws
	        // ClassCastException, which returns false after the earlier files are already gone.
	        for (String name : (List<String>) list) { 
	            File f = new File(name);
	            if(f.isFile())
	            {
	            	f.delete();
	            }
	        }
	        return true;
	    }catch(java.lang.Exception e)
	    {
	    	return false;
	    }
	}
	
	/**
	 * Takes a certificate location string. The certificate and key file names come from
	 * makeCertFilePath and makeKeyFilePath applied to the untouched value. The companion files and
	 * the folder use a copy with one fragment stripped.
	 */
	public static int deleteCert(String path)
	{
		// A null or empty path returns FAIL_CERT_DELETE before anything is deleted.
		if(path == null || path.equals(""))
			return KSException.FAIL_CERT_DELETE;

	    // dir keeps the caller's value because path may be rewritten just below.
	    String dir = path;

		// At most one fragment is stripped, and the first test that matches wins.
		if(path.contains(KSX501Name.decodeString("")))
			path = path.replace(KSX501Name.decodeString(""),"");
		else if(path.contains(KSX501Name.decodeString("")))
			path = path.replace(KSX501Name.decodeString(""),"");

		// res keeps the last failure, so when both deletes fail the key error overwrites the
		// certificate error. For example, a failed certificate delete followed by a successful key
		// delete returns FAIL_CERT_DELETE.
		int res = 0;
			
		File fCert = new File(KSUtil.makeCertFilePath(dir) );
		if(!fCert.delete()) 
			res = KSException.FAIL_CERT_DELETE; 

		File fKey = new File(KSUtil.makeKeyFilePath(dir) );
		if(!fKey.delete()) 
			res = KSException.FAIL_KEY_DELETE;
		
		// Companion files are removed best effort, and their delete results never change res.
		File kmCertFile = new File(path + KSX501Name.decodeString(""));
		if(kmCertFile.exists())
			kmCertFile.delete();
		
		File kmKeyFile = new File(path + KSX501Name.decodeString(""));
		if(kmKeyFile.exists())
			kmKeyFile.delete();
		
		// When this test matches, the folder is kept and only the file results are returned.
		if(dir.contains("")) 
			return res;
		
		// File.delete() on a directory succeeds only when it is empty, so leftover files keep the
		// folder in place. The result is not checked.
		File dirFile = new File(path);
		if( dirFile.exists())
			dirFile.delete();

		return res;
	}
	

	/** <p>디렉토리내 인증서 형식의 파일들을 삭제합니다</p>
     *  @param pszPath  인증서 형식의 파일들이 존재하는 디렉토리입니다.
     *  @return         삭제 결과<br/>
     *                  삭제에 성공할 경우 true<br/>
     *                  실패할 경우 false<br/>
     * */	
	public static boolean DeleteCerts(String pszPath)
	{
		// Deletes matching certificate files under pszPath, recursing into matching
		// subdirectories. A path that does not exist returns false.
		File file = new File(pszPath);
		if(!file.exists()) return false;
		
		// A plain file is deleted whatever its name. The name filter applies only to entries
		// listed inside a directory.
		if(!file.isDirectory()) return file.delete();
		
		boolean fRet = true;
		// Only children whose names pass CertificateFilter are visited. The directory itself is
		// never deleted, even when it ends up empty.
		String[] children = file.list(new CertificateFilter());
		for (String child : children) 
		{
			// &= does not short-circuit, so every child is attempted. One failure makes the result
			// false without stopping the loop.
			fRet &= DeleteCerts(new File(file, child).getPath());
		}
		
		return fRet;
	}
	
	/** <p>개인키의 비밀번호를 변경합니다.</p>
 	 *  @param objectCert   KSCertificate객체입니다.
 	 *  @param oldPwd       현재 비밀번호로 RSSecureData 형태입니다. 
 	 *  @param newPwd       새로 설정할 비밀번호로 RSSecureData 형태입니다.
 	 *  @param options      KSW_OPT_CHKPWD_ISSAME, KSW_OPT_CHKPWD_KISA 비트값을 설정합니다.
 	 *  @return             변경 결과는 에러코드로 반환됩니다.<br/>
 	 *                      성공 : 0<br/>
     *                      실패 : 에러코드<br/>
     * */	
	public static int changePwd_s(KSCertificate objectCert, RSSecureData oldPwd, RSSecureData newPwd, int options)
 	{
 		byte[] bOldPWd = null;
 		byte[] bNewPWd = null;
 			
 		// Each wrapper must hold secure data and yield a non-null array, or -1600 is returned
 		// before any check or file access.
 		if(oldPwd.hasSecureData() == false) return -1600;
 		bOldPWd = oldPwd.getData();
 		if(bOldPWd == null) return -1600;
 			
 		if(newPwd.hasSecureData() == false) return -1600;
 		bNewPWd = newPwd.getData();
 		if(bNewPWd == null) return -1600;
 			
 		
 		// options is a bit set. The value 1 tests for equal passwords, 2 tests complexity, 3 does
 		// both and 0 skips both. Arrays.equals compares content, so an unchanged password with bit
 		// 1 set returns -1510.
 		if(((options & KSW_OPT_CHKPWD_ISSAME) > 0) && Arrays.equals(bOldPWd, bNewPWd))
 		{
 			// Once both arrays are obtained, every exit below clears the plain copies in both
 			// wrappers.
 			oldPwd.clearPlain();
 		 	newPwd.clearPlain();
 		 	return -1510;
 		}
 		
 		// isValidPassword can fail in two ways. It can return false, which gives
 		// KS_INVALID_PASSWORD, or throw a KSException, whose errorCode is returned as it is.
 		try {
			if(((options & KSW_OPT_CHKPWD_KISA) > 0) && !KSUtil.isValidPassword(bNewPWd) )
			{
				oldPwd.clearPlain();
				newPwd.clearPlain();
				return KSException.KS_INVALID_PASSWORD;
			}
		} catch (KSException e) {
			oldPwd.clearPlain();
			newPwd.clearPlain();
			return e.errorCode;
		}
 		
 		String strKeyPath = objectCert.getKeyPath();
 		KSPkcs8Util kspc = new KSPkcs8Util();
 		// KSPkcs8Util rewrites the key file at the certificate's key path under the new password.
 		// Its result code is returned unchanged after the plaintext is cleared.
 		int iResult = kspc.changeBytePwd(strKeyPath, bOldPWd,bNewPWd);
 		
 		oldPwd.clearPlain();
 		newPwd.clearPlain();
 		return iResult;
 	}
	
	/** <p>Transkey로 암호화된 비밀번호를 복호화한 뒤, 새 비밀번호의 복잡도를 검사하고 개인키의 비밀번호를 변경합니다.</p>
 	 *  @param objCert       KSCertificate객체입니다.
 	 *  @param arrOldPwdEnc  암호화된 현재 비밀번호입니다.
 	 *  @param arrOldPwdKey  현재 비밀번호의 복호화 키입니다.
 	 *  @param arrNewPwdEnc  암호화된 새 비밀번호입니다.
 	 *  @param arrNewPwdKey  새 비밀번호의 복호화 키입니다.
     *  @return      변경 결과는 에러코드로 반환됩니다.<br/>
     *               성공 : 0<br/>
     *               실패 : KSException 에러코드<br/>
     * */
	public static int changeBytePwdWithComplexity_T(KSCertificate objCert, byte[] arrOldPwdEnc, byte[] arrOldPwdKey, byte[] arrNewPwdEnc, byte[] arrNewPwdKey)
	{		
		byte[] arrOldPwd = null;
		byte[] arrNewPwd = null;
		
		try{
			// Both passwords are decrypted first, and a failure on either gives
			// FAIL_TRANSKEY_DECRYPT before the key file is touched.
			arrOldPwd = KSUtil.getPasswdFromTranskeyEncData(arrOldPwdEnc, arrOldPwdKey);
			arrNewPwd = KSUtil.getPasswdFromTranskeyEncData(arrNewPwdEnc, arrNewPwdKey);	
		}catch(KSException e)
		{
			return KSException.FAIL_TRANSKEY_DECRYPT;
		}
		
		try{
			// Unlike changePwd_s, the complexity check always runs here, with no option flag to
			// skip it. A thrown KSException returns its own errorCode.
			if(!KSUtil.isValidPassword(arrNewPwd))
			{
				// Once both passwords are decrypted, each return path wipes both arrays with
				// KSUtil.removeBytes.
				KSUtil.removeBytes(arrOldPwd);
				arrOldPwd = null;
				KSUtil.removeBytes(arrNewPwd);
				arrNewPwd = null;
				return KSException.KS_INVALID_PASSWORD;
			}
		}catch(KSException e)
		{
			KSUtil.removeBytes(arrOldPwd);
			KSUtil.removeBytes(arrNewPwd);
			return e.errorCode;
		}		
		
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();		
		// The result code of KSPkcs8Util.changeBytePwd is returned after the wiping below.
		int nRes = spu.changeBytePwd(keyPath, arrOldPwd, arrNewPwd);

		KSUtil.removeBytes(arrOldPwd);
		KSUtil.removeBytes(arrNewPwd);
		
		return nRes;		
	}
	
	/**
	 * Same flow as changeBytePwdWithComplexity_T without the complexity check. It decrypts both
	 * passwords, changes the key password, wipes both arrays and returns KSPkcs8Util's code.
	 */
	public static int changeBytePwd_T(KSCertificate objCert, byte[] arrOldPwdEnc, byte[] arrOldPwdKey, byte[] arrNewPwdEnc, byte[] arrNewPwdKey)
	{		
		byte[] arrOldPwd = null;
		byte[] arrNewPwd = null;
		
		try{
			arrOldPwd = KSUtil.getPasswdFromTranskeyEncData(arrOldPwdEnc, arrOldPwdKey);
			arrNewPwd = KSUtil.getPasswdFromTranskeyEncData(arrNewPwdEnc, arrNewPwdKey);	
		}catch(KSException e)
		{
			return KSException.FAIL_TRANSKEY_DECRYPT;
		}
		
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();		
		int nRes = spu.changeBytePwd(keyPath, arrOldPwd, arrNewPwd);

		KSUtil.removeBytes(arrOldPwd);
		KSUtil.removeBytes(arrNewPwd);
		
		return nRes;		
	}
	
	/** <p>경로의 개인키 비밀번호를 변경합니다.</p>
 	 *  @param strPath     파일 경로입니다.
 	 *  @param strOldPwd   현재 비밀번호(String)입니다.
 	 *  @param strNewPwd   새로 설정할 비밀번호(String)입니다.
 	 *  @return    변경 결과는 에러코드로 반환됩니다.<br/>
 	 *		         성공 : 0<br/>
     *               실패 : KSException 에러코드<br/>
     * */	
	public static int changePwd (String strPath, String strOldPwd, String strNewPwd)
	{
		// strPath is a certificate location that makeKeyFilePath turns into the key file path. The
		// String passwords go straight to KSPkcs8Util.changePwd rather than to the byte-array
		// path.
		String strKeyPath = KSUtil.makeKeyFilePath(strPath);
		
		KSPkcs8Util spu = new KSPkcs8Util();
		int nRes = spu.changePwd(strKeyPath, strOldPwd, strNewPwd);

		return nRes;
	}
	
	/** <p>인증서 개인키의 비밀번호를 변경합니다.</p>
 	 *  @param objCert     인증서 객체입니다.
 	 *  @param strOldPwd   현재 비밀번호(String)입니다.
 	 *  @param strNewPwd   새로 설정할 비밀번호(String)입니다.
 	 *  @return    변경 결과는 에러코드로 반환됩니다.<br/>
 	 *		         성공 : 0<br/>
     *               실패 : KSException 에러코드<br/>
     * */	
	public static int changePwd (KSCertificate objCert, String strOldPwd, String strNewPwd)
	{
		// Converts both passwords with String.getBytes(), which uses the platform default charset,
		// then delegates to changeBytePwd. A null password throws NullPointerException. The byte
		// copies are not wiped.
		return changeBytePwd(objCert, strOldPwd.getBytes(), strNewPwd.getBytes());
	}
	
	public static boolean checkPwd(String strPath, String clientPassword)
	{
		// Derives the key file from the location string the same way changePwd(String, ...) does,
		// and returns KSPkcs8Util's answer directly.
		String keypath = KSUtil.makeKeyFilePath(strPath);
		
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.checkPwd(keypath, clientPassword);
	}

	/** <p>바이트 배열 비밀번호로 개인키의 비밀번호를 변경합니다.</p>
 	 *  @param objCert      인증서 객체입니다.
 	 *  @param byteOldPwd   현재 비밀번호(byte[] 형태)입니다.
 	 *  @param byteNewPwd   새로 설정할 비밀번호(byte[] 형태)입니다.
 	 *  @return    변경 결과는 에러코드로 반환됩니다.<br/>
 	 *		         성공 : 0<br/>
     *               실패 : KSException 에러코드<br/>
     * */	
	public static int changeBytePwd(KSCertificate objCert, byte[] byteOldPwd, byte[] byteNewPwd)
	{

		// Uses the key path stored in the certificate object. The arrays are not wiped, so the
		// caller keeps ownership and clears them.
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		int nRes = spu.changeBytePwd(keyPath, byteOldPwd, byteNewPwd);

		return nRes;
	}
	
	public static boolean checkBytePwd(KSCertificate objCert, byte[] byteOldPwd)
	{
		// Read-only check against the stored key path. The caller keeps and clears the password
		// array.
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.checkBytePwd(keyPath, byteOldPwd);
	}
	
	public static boolean checkBytePwd_T(KSCertificate objCert, byte[] byteOldPwdEnc, byte[] byteOldPwdKey)
	{
		byte[] byteOldPwd = null;
		
		try{
			// A decryption exception and a null result both return false, so callers cannot tell
			// them apart from a wrong password.
			byteOldPwd = KSUtil.getPasswdFromTranskeyEncData(byteOldPwdEnc, byteOldPwdKey);
		}catch(KSException e)
		{
			return false;
		}
		
		if(byteOldPwd == null)
			return false;
		
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		boolean bRes = spu.checkBytePwd(keyPath, byteOldPwd);
		// The decrypted password is wiped whether or not it matched.
		KSUtil.removeBytes(byteOldPwd);
		return bRes;
	}
	
	/** <p>인증서 개인키의 비밀번호가 맞는지 확인합니다.</p>
 	 *  @param objCert          인증서 객체입니다.
 	 *  @param clientPassword   확인할 비밀번호(String)입니다.
 	 *  @return    비밀번호가 맞으면 true, 아니면 false를 반환합니다.
     * */	
	public static boolean checkPwd(KSCertificate objCert, String clientPassword)
	{ 
		// String form of the check, run against the key path stored in the certificate object.
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.checkPwd(keyPath, clientPassword);
	}

	public static boolean checkPwd_s(KSCertificate objCert, RSSecureData okPwd)
	{ 
	 	byte[] bPWd = null;
	 		
	 	// A wrapper with no secure data, or one that yields null, returns false before the key is
	 	// read. clearPlain runs only after a check has taken place.
	 	if(okPwd.hasSecureData() == false) return false;  		
	 	bPWd = okPwd.getData();
	 	if(bPWd == null) return false;
	    
		String keyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		boolean bRes = spu.checkBytePwd(keyPath, bPWd);

		okPwd.clearPlain();
		return bRes;
	}
		
	/** <p>경로의 개인키와 비밀번호로 KSPkcs8Util.getRandom 결과를 반환합니다.</p>
 	 *  @param strPath  인증서 파일 경로입니다.
 	 *  @param strPwd   비밀번호(String)입니다.
     * */	
	public static byte[] getRandom(String strPath, String strPwd)
	{
		// Derives the key file from the location string and passes the String password to
		// KSPkcs8Util.getRandom, returning its bytes directly.
		String strKeyPath =  KSUtil.makeKeyFilePath(strPath);	
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.getRandom(strKeyPath, strPwd);
	}

	/** <p>인증서의 개인키와 비밀번호로 KSPkcs8Util.getRandom 결과를 반환합니다.</p>
 	 *  @param objCert  인증서 객체입니다.
 	 *  @param strPwd   비밀번호(String)입니다.
     * */	
	public static byte[] getRandom(KSCertificate objCert, String strPwd)
	{
		// Same as the path form, but uses the key path stored in the certificate object.
		String strKeyPath = objCert.getKeyPath();		
		
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.getRandom(strKeyPath, strPwd);
	}
	
	/** <p>인증서의 개인키와 비밀번호로 KSPkcs8Util.getRandom 결과를 반환합니다.</p>
 	 *  @param objCert      인증서 객체입니다.
 	 *  @param oePasswd     비밀번호(RSSecureData)입니다.
     * */	
	public static byte[] getRandom_s(KSCertificate objCert, RSSecureData oePasswd)
	{

		byte[] byteOldPwd = null;		
		// When the wrapper holds no secure data, byteOldPwd stays null and is still passed on. A
		// wrapper that has secure data but yields null returns null instead.
		if(oePasswd.hasSecureData() == true){
			byteOldPwd = oePasswd.getData();
		    if(byteOldPwd == null) 
		    	return null;
		}
		
		String strKeyPath = objCert.getKeyPath();		
		
		KSPkcs8Util spu = new KSPkcs8Util();
		// byteOldPwd is declared as byte[], so the byte[] overload of getRandom is chosen even
		// when it holds null. clearPlain runs after the call in both cases.
		byte[] keyBytes = spu.getRandom(strKeyPath, byteOldPwd);
		oePasswd.clearPlain();
		return keyBytes;
	}

	/** <p>인증서의 개인키와 비밀번호로 KSPkcs8Util.getRandom 결과를 반환합니다.</p>
 	 *  @param objCert      인증서 객체입니다.
 	 *  @param byteOldPwd   비밀번호(byte[])입니다.
     * */	
	public static byte[] getRandom(KSCertificate objCert, byte[] byteOldPwd)
	{
		// The caller owns the password array, and it is not wiped here.
		String strKeyPath = objCert.getKeyPath();		
		
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.getRandom(strKeyPath, byteOldPwd);
	}

	/** <p>Transkey로 암호화된 비밀번호를 복호화한 뒤 KSPkcs8Util.getRandom 결과를 반환합니다.</p>
 	 *  @param objectCert      인증서 객체입니다.
 	 *  @param byteOldPwdEnc   암호화된 비밀번호입니다.
 	 * 	@param byteOldPwdKey   비밀번호의 복호화 키입니다.
 	 *  @return      복호화에 실패하면 null을 반환합니다.<br/>
     * */	
	public static byte[] getRandom_T(KSCertificate objectCert, byte[] byteOldPwdEnc, byte[] byteOldPwdKey)
	{
		
		byte[] byteOldPwd = null;
		
		try{
			// Returns null when decryption throws. Otherwise the decrypted array is wiped after
			// getRandom returns, and the result bytes are handed back.
			byteOldPwd = KSUtil.getPasswdFromTranskeyEncData(byteOldPwdEnc, byteOldPwdKey);	
		}catch(KSException e)
		{
			return null;
		}
		
		String strKeyPath = objectCert.getKeyPath();		
		
		KSPkcs8Util spu = new KSPkcs8Util();
		
		byte[] keyBytes = spu.getRandom(strKeyPath, byteOldPwd);
		KSUtil.removeBytes(byteOldPwd);
		return keyBytes;
	}
	
	/** <p>사용자 식별값과 비밀번호로 인증서의 본인확인을 수행합니다.</p>
 	 *  @param cert     인증서 객체입니다.
 	 *  @param strUAC   사용자 식별값입니다. 
 	 *  @param strPwd   사용자 비밀번호(String)입니다.
 	 *  @return         본인확인 결과는 에러코드로 반환됩니다.<br/>
     * */			
	public static int userVerify(KSCertificate cert, String strUAC, String strPwd)
	{
		// Passes the certificate and key paths stored in the object, with the identifier and
		// password, to selfUserVerify and returns its code unchanged.
		String strCertPath = cert.getCertPath();
		String strKeyPath = cert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();

		return spu.selfUserVerify(strCertPath, strKeyPath, strUAC, strPwd);
	}
	
	public static int userVerify(String strPath, String strUAC, String strPwd)
	{
		// Both file paths are derived from one location string, through makeCertFilePath and
		// makeKeyFilePath.
		String strCertPath = KSUtil.makeCertFilePath(strPath);
		String strKeyPath = KSUtil.makeKeyFilePath(strPath);
		
		KSPkcs8Util spu = new KSPkcs8Util();

		return spu.selfUserVerify(strCertPath, strKeyPath, strUAC, strPwd);
	}
	
	/** <p>byte[] 형태의 사용자 식별값과 비밀번호로 인증서의 본인확인을 수행합니다.</p>
 	 *  @param objectCert   인증서 객체입니다.
 	 *  @param arrUACByte   사용자 식별값(byte[])입니다. 
 	 *  @param arrPWDByte   사용자 비밀번호(byte[])입니다.
 	 *  @return             본인확인 결과는 에러코드로 반환됩니다.<br/>
     * */
	public static int userByteVerify(KSCertificate objectCert, byte[] arrUACByte, byte[] arrPWDByte )
	{
		
		// The caller owns both arrays, and neither is wiped here.
		String strCertPath = objectCert.getCertPath();
		String strKeyPath = objectCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		return spu.selfUserByteVerify(strCertPath, strKeyPath, arrUACByte, arrPWDByte);
	}
	
	/** <p>Transkey로 암호화된 비밀번호를 복호화한 뒤 인증서의 본인확인을 수행합니다.</p>
	 *	@param objectCert      인증서 객체입니다.
	 *  @param arrUACByte      사용자 식별값(byte[])입니다.
 	 * 	@param arrPWDByteEnc   암호화된 비밀번호입니다.
 	 * 	@param arrPWDByteKey   비밀번호의 복호화 키입니다.
	 * 	@return                본인확인 결과는 에러코드로 반환됩니다.<br/>
     * */
	public static int userByteVerify_T(KSCertificate objectCert, byte[] arrUACByte, byte[] arrPWDByteEnc, byte[] arrPWDByteKey)
	{
		
		byte[] arrPWDByte = null;
		
		try {
			// A decryption failure returns FAIL_TRANSKEY_DECRYPT before any file is read. The
			// decrypted password is wiped after verification.
			arrPWDByte = KSUtil.getPasswdFromTranskeyEncData(arrPWDByteEnc, arrPWDByteKey);
		} catch (KSException e) {
			return KSException.FAIL_TRANSKEY_DECRYPT;
		}
		
		String strCertPath = objectCert.getCertPath();
		String strKeyPath = objectCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		
		
		int nRes = spu.selfUserByteVerify(strCertPath, strKeyPath, arrUACByte, arrPWDByte);
		KSUtil.removeBytes(arrPWDByte);
		
		return nRes;
	}

	public static int userVerify_s(KSCertificate objCert, byte[] arrUACByte, RSSecureData arrPWData)
	{
 		byte[] bPWd = null;
 			
 		// Returns -2 when the wrapper has no secure data and -1 when it yields a null array. Both
 		// checks run before the certificate is read.
 		if(arrPWData.hasSecureData() == false) return -2;
 		bPWd = arrPWData.getData();
 		if(bPWd == null) return -1;
 			
		String strCertPath = objCert.getCertPath();
		String strKeyPath = objCert.getKeyPath();
		
		KSPkcs8Util spu = new KSPkcs8Util();
		int nRes = spu.selfUserByteVerify(strCertPath, strKeyPath, arrUACByte, bPWd);
		
		// Plain text is cleared only after verification has run.
		arrPWData.clearPlain();		
		return nRes;
	}
	
	public static boolean saveCertAndKey(String strPwd, byte[] byteCert, byte[] bytePrivKey, Context ctx) throws IOException{
		
		// strPwd is used as the base directory for the files, not as a password. A null value
		// returns false at once.
		if(strPwd == null)
			return false;
		
		
		try{
			// The base directory is created up front, and the mkdirs result is not checked.
			File f = new File(strPwd);
			if(f.exists()==false)
				f.mkdirs();
			
			// The fragment is appended only when it is missing, so the concatenations below do not
			// double it.
			if(strPwd.endsWith(KSX501Name.decodeString("")) == false)
				strPwd = strPwd + KSX501Name.decodeString("");
			
			// KSX509Util parses the certificate. A parse failure throws, and the catch below turns
			// it into false.
			KSX509Util util = new KSX509Util(byteCert);
			
			// In the GPKI branch the subject CN becomes the file stem. isInsideDir rejects a CN
			// that resolves outside the base, such as one with parent segments.
			if (util.isGPKI())
			{
				String oname = new String(util.subject.getCn());
				if (!isInsideDir(strPwd, oname))
					return false;
				String oid = new String(util.getOID());
				// The OID decides which of two subfolders under the base receives the files. Both
				// branches create that subfolder and then write the certificate followed by the
				// key.
				if (oid.contains(KSX501Name.decodeString("")))
				{
					File k = new File(strPwd + KSX501Name.decodeString(""));
					k.mkdirs();

					KSUtil.saveFileAppend(strPwd + KSX501Name.decodeString("")	+ oname	+ KSX501Name.decodeString(""),byteCert, false);
					KSUtil.saveFileAppend( strPwd+ KSX501Name.decodeString("")+ oname+ KSX501Name.decodeString(""), bytePrivKey, false);
				} 
				else 
				{
					File k = new File(strPwd + KSX501Name.decodeString("") );
					k.mkdirs();
					
					KSUtil.saveFileAppend(strPwd	+ KSX501Name.decodeString("") + oname+ KSX501Name.decodeString(""), byteCert, false);
					KSUtil.saveFileAppend(strPwd + KSX501Name.decodeString("") + oname+ KSX501Name.decodeString(""),	bytePrivKey, false);
					
				}
						
			}else
			{
				// Here the organization name picks the CA folder and the subject DN string names
				// the user folder.
				String o = new String(util.subject.getO());
				String c = util.getSubjectDn();
				
				// checkDirs runs before the containment checks, so its folders exist even when the
				// save is then rejected.
				KSCertificateLoader.checkDirs(strPwd, ctx);
				
				if (!isInsideDir(strPwd, o) || !isInsideDir(strPwd, c))
					return false;
				
				// A folder already mapped from the organization path is preferred, with the
				// subject DN appended. Otherwise buildUserDirPath builds the default USER layout.
				String enterprisePath = KSCertificateLoader.getUserPathFromOrgPath(strPwd + "" + KSX501Name.decodeString("") + o);
				if(enterprisePath == null || (new File(enterprisePath)).exists()  == false)
				{
					enterprisePath = buildUserDirPath(strPwd, o, c);
				}else
				{
					enterprisePath = enterprisePath + KSX501Name.decodeString("") + c;
				}
				
				File k = new File(enterprisePath);
				k.mkdirs();
				KSUtil.saveFileAppend(enterprisePath + KSX501Name.decodeString(""),byteCert,false);
				KSUtil.saveFileAppend(enterprisePath + KSX501Name.decodeString(""), bytePrivKey, false);	
			}

		}catch(Exception e)
		{
			// Every Exception, IOException included, is printed and turned into false, so this
			// method does not throw despite its throws clause.
			e.printStackTrace();
			return false;
		}
	
		return true;
	}
	
	@Deprecated
    public static boolean saveCertAndKey_Sign_Km(byte[] byteSignCert, byte[] byteSignPrivKey, 
    		byte[] byteKmCert, byte[] byteKmPrivKey, Context ctx) throws IOException
	{	
		// Writes four files into one user folder chosen by storage state. A parse failure returns
		// false, while any failure during saving is rethrown as a new IOException that does not
		// carry the cause.
		KSX509Util util;
		
		try {
			util = new KSX509Util(byteSignCert);		
		} catch (KSException e1) {
			e1.printStackTrace();
			return false;
		}
		
		String strCa = new String(util.subject.getO());
		String strUUID = util.getSubjectDn();
		
		// The storage state picks the root: the app data directory in this branch, or SDCARD_ROOT,
		// inherited from KSCertificateDirectory, in the next.
		if(!Environment.getExternalStorageState().equals(KSX501Name.decodeString("")))
		{
			try {
				KSCertificateLoader.checkDirs(ctx.getApplicationInfo().dataDir, ctx);				
				// Both subject-derived names must stay inside the root, or an IOException is
				// thrown and rethrown below.
				if (!isInsideDir(ctx.getApplicationInfo().dataDir, strCa) || !isInsideDir(ctx.getApplicationInfo().dataDir, strUUID))
					throw new IOException();
				String sPathPath = buildUserDirPath(ctx.getApplicationInfo().dataDir, strCa, strUUID);
								
				// The four writes run in order, so an exception partway through leaves the earlier
				// files written.
				KSUtil.saveFileAppend(sPathPath	+ KSX501Name.decodeString(""), byteSignCert, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteSignPrivKey, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteKmCert, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteKmPrivKey, false);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		} 

		else if (Environment.getExternalStorageState().equals(KSX501Name.decodeString("")))
		{
			try{			
				KSCertificateLoader.checkDirs(KSCertificateManager.SDCARD_ROOT, ctx);				
				if (!isInsideDir(KSCertificateManager.SDCARD_ROOT, strCa) || !isInsideDir(KSCertificateManager.SDCARD_ROOT, strUUID))
					throw new IOException();
				String sPathPath = buildUserDirPath(KSCertificateManager.SDCARD_ROOT, strCa, strUUID);
				
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteSignCert, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteSignPrivKey, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteKmCert, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteKmPrivKey, false);
			} catch(Exception e ){
				e.printStackTrace();
				throw new IOException();
			}
		} 

		return true;
	}
	
	@Deprecated
	public static boolean saveCertAndKey_Km(byte[] byteCert, byte[] byteKey, Context ctx) throws IOException
	{
		// Same storage selection and checks as saveCertAndKey_Sign_Km, but only one certificate
		// and one key are written.
		KSX509Util ksx;
		
		try {
			ksx = new KSX509Util(byteCert);
		} catch (KSException e) {
			e.printStackTrace();
			return false;
		}
		
		String strCa = new String(ksx.subject.getO());
		String strUID = ksx.getSubjectDn();
		
		if(!Environment.getExternalStorageState().equals(KSX501Name.decodeString("")))
		{
			try {
				KSCertificateLoader.checkDirs(ctx.getApplicationInfo().dataDir, ctx);
				if (!isInsideDir(ctx.getApplicationInfo().dataDir, strCa) || !isInsideDir(ctx.getApplicationInfo().dataDir, strUID))
					throw new IOException();
				String sPathPath = buildUserDirPath(ctx.getApplicationInfo().dataDir, strCa, strUID);
				
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteCert, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteKey, false);
			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		} else if (Environment.getExternalStorageState().equals(KSX501Name.decodeString("")))
		{
			try {
				KSCertificateLoader.checkDirs(KSCertificateManager.SDCARD_ROOT, ctx);
				if (!isInsideDir(KSCertificateManager.SDCARD_ROOT, strCa) || !isInsideDir(KSCertificateManager.SDCARD_ROOT, strUID))
					throw new IOException();
				String sPathPath = buildUserDirPath(KSCertificateManager.SDCARD_ROOT, strCa, strUID);
				
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteCert, false);
				KSUtil.saveFileAppend(sPathPath + KSX501Name.decodeString(""), byteKey, false);
			} catch(Exception e ){
				e.printStackTrace();
				throw new IOException();
			}
		} 
		
		return true;
	}
	
	public static boolean saveCertAndKeytoApp(byte[] byteSignCert, byte[] byteSignPrivKey, Context ctx) throws IOException{
		// Resolves a base folder through KSCertificateLoader.getAbsolutePath and returns
		// saveCertAndKey's result for it.
		String strBasePath = KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx);
		return saveCertAndKey(strBasePath, byteSignCert, byteSignPrivKey, ctx);
	}
	
	public static boolean saveCertAndKeytoApp(String strSubPath, byte[] byteCert, byte[] byteKmPrivKey, Context ctx) throws IOException{
		String strBasePath = KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx);
		
		// The fragment between base and sub path is inserted only when the base does not already
		// end with it, so they are joined exactly once.
		if(strBasePath.endsWith(KSX501Name.decodeString("")))
		{
			strBasePath += strSubPath + KSX501Name.decodeString("");
		}else{
			strBasePath += KSX501Name.decodeString("") + strSubPath + KSX501Name.decodeString("");
		}
		
		return saveCertAndKey(strBasePath, byteCert, byteKmPrivKey, ctx);
	}
	
	public static boolean savekmCertAndKey(String strPwd, byte[] byteCert, byte[] bytePrivKey, Context ctx){
		
		// Unlike saveCertAndKey, the base folder is not created up front and no exception is
		// declared. A null base returns false.
		if(strPwd == null)
			return false;
		
		
		try{
			if(strPwd.endsWith(KSX501Name.decodeString("")) == false)
				strPwd = strPwd + KSX501Name.decodeString("");
			
			KSX509Util util = new KSX509Util(byteCert);
			
			if (util.isGPKI())
			{
				String prefix = KSX501Name.decodeString("");
				// The OID prefix test chooses which subfolder is appended to the base. The CN then
				// becomes the file stem directly under that subfolder.
				if (new String(util.getOID()).startsWith(prefix))
					strPwd = strPwd + KSX501Name.decodeString("");
				else
					strPwd = strPwd + KSX501Name.decodeString("");
				String oname = new String(util.subject.getCn());
				// Containment is checked against the extended base, so the CN must stay inside the
				// chosen subfolder.
				if (!isInsideDir(strPwd, oname))
					return false;

				File k = new File(strPwd);
				k.mkdirs();
							
				KSUtil.saveFileAppend(strPwd + oname + KSX501Name.decodeString(""),byteCert, false);
				KSUtil.saveFileAppend( strPwd+ oname+ KSX501Name.decodeString(""), bytePrivKey, false);
		
			} else
			{
				String o = new String(util.subject.getO());
				String c = util.getSubjectDn();
				
				KSCertificateLoader.checkDirs(strPwd, ctx);
				
				if (!isInsideDir(strPwd, o) || !isInsideDir(strPwd, c))
					return false;
				
				// buildUserDirPath already prefers an existing folder mapped from the organization
				// path, so no separate lookup is needed here.
				String enterprisePath = buildUserDirPath(strPwd, o, c);
				
				File k = new File(enterprisePath);
				k.mkdirs(); 
				KSUtil.saveFileAppend(enterprisePath + KSX501Name.decodeString(""),byteCert,false);
				KSUtil.saveFileAppend(enterprisePath + KSX501Name.decodeString(""), bytePrivKey, false);
			}

		}catch(Exception e)
		{
			// Failures are logged through KSLog and reported as false.
			KSLog.printStackTrace(e);
			return false;
		}
	
		return true;
	}
	
	private static String buildSdcardDirPath(String strCaName, String strUID, Context ctx)
	{
		// Maps a CA name to a folder under SDCARD_ROOT. Each name-specific branch, the empty-name
		// branch and the generic branch build root, fixed fragments, the name, USER and then
		// strUID. Only names excluded by the last condition share the fixed Certificate and class2
		// folder, which has no strUID. The folder is created with mkdirs, whose result is ignored.
		String strDefaultPath = null;
		
		if(strCaName.equals("yessign"))
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "yessign" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("SignKorea"))
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "SignKorea" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("KICA"))
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "KICA" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("CrossCert"))
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "CrossCert" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("TradeSign"))
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "TradeSign" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals(""))
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (!strCaName.equals("Government of Korea") && !KSX501Name.decodeString("").equals(strCaName) &&
					  !KSX501Name.decodeString("").equals(strCaName) && !KSX501Name.decodeString("").equals(strCaName) )
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + strCaName + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else
		  strDefaultPath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "Certificate" + KSX501Name.decodeString("") + "class2";
		
		(new File(strDefaultPath)).mkdirs();
		return strDefaultPath;
	}
	
	private static String buildDirPath(String strBasePath, String strCaName, String strUID, Context ctx)
	{
		// Same mapping as buildSdcardDirPath, rooted at the caller-supplied strBasePath instead of
		// SDCARD_ROOT.
		String strDefaultPath = null;
		
		if(strCaName.equals("yessign"))
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "yessign" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("SignKorea"))
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "SignKorea" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("KICA"))
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "KICA" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("CrossCert"))
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "CrossCert" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("TradeSign"))
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "TradeSign" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals(""))
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (!strCaName.equals("Government of Korea") && !KSX501Name.decodeString("").equals(strCaName) &&
					  !KSX501Name.decodeString("").equals(strCaName) && !KSX501Name.decodeString("").equals(strCaName) )
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + strCaName + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else
		  strDefaultPath = strBasePath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "Certificate" + KSX501Name.decodeString("") + "class2";
		
		(new File(strDefaultPath)).mkdirs();
		return strDefaultPath;
	}

	private static String buildDefaultDirPath( String strCaName, String strUID, Context ctx)
	{
		// Same mapping again, rooted at the application's data directory taken from ctx.
		String strDefaultPath = null;
		
		if(strCaName.equals("yessign"))
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "yessign" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("SignKorea"))
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "SignKorea" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("KICA"))
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "KICA" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("CrossCert"))
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "CrossCert" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals("TradeSign"))
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "TradeSign" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (strCaName.equals(""))
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else if (!strCaName.equals("Government of Korea") && !KSX501Name.decodeString("").equals(strCaName) &&
					  !KSX501Name.decodeString("").equals(strCaName) && !KSX501Name.decodeString("").equals(strCaName) )
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + strCaName + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		else
		  strDefaultPath = ctx.getApplicationInfo().dataDir + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "Certificate" + KSX501Name.decodeString("") + "class2";
		
		(new File(strDefaultPath)).mkdirs();
		return strDefaultPath;
		
	}
	
	private static String buildUserDirPath(String strBasePath, String strCaName, String strUID)
	{
		// Unlike the three builders above, this one creates nothing. If KSCertificateLoader maps
		// the base and CA name to an existing folder, the user folder goes under it. Otherwise the
		// path is base, CA name, USER and then strUID.
		String strUserDirPath = null;
		
		String strUserPathFromOrgPath = KSCertificateLoader.getUserPathFromOrgPath(strBasePath + "" + KSX501Name.decodeString("") + strCaName);
		if(strUserPathFromOrgPath != null && (new File(strUserPathFromOrgPath)).exists() == true)
		{
			strUserDirPath = strUserPathFromOrgPath + KSX501Name.decodeString("") + strUID;
		}else
		{
			strUserDirPath = strBasePath + "" + KSX501Name.decodeString("") + strCaName + KSX501Name.decodeString("") + "USER" + KSX501Name.decodeString("") + strUID;
		}
		
		return strUserDirPath;		
	}
	
	/** <p>인증서를 CRL 검증 서버에 보내 유효성을 검증합니다.</p>
 	 *  @param objectCert   검증할 인증서 객체입니다.
 	 *  @param strLdapHost  CRL 검증 서버 주소입니다.
	 *  @param iPort        CRL 검증 서버 포트입니다.
 	 *  @return             검증 결과 메시지를 반환합니다.<br/>
     * */	
	public static String crlVerify(KSCertificate objectCert, String strLdapHost, int iPort)
	{
		// The stored certificate path is passed to the string overload, which runs it through
		// makeCertFilePath before reading.
		return KSCertificateManager.crlVerify(objectCert.getCertPath(), strLdapHost, iPort);
	}
	
	private static int exchangeKeys(KSNet ksn, KSClient kcs) throws Exception 
	{
		// The output of keyInit is sent as a token tagged 1. The server's reply token completes
		// the handshake in keyFinal, whose result is returned, with negative values meaning
		// failure.
		byte[] arrKeyInit = kcs.keyInit();
		ksn.writeToken(arrKeyInit, (byte) 1);
		
		byte[] arrKsKeyFinal = ksn.readToken();
		int iResult = kcs.keyFinal(arrKsKeyFinal);
		return iResult;
	}
	
	/** <p>경로의 인증서를 CRL 검증 서버에 보내 유효성을 검증합니다.</p>
 	 *  @param certPath  검증할 인증서 경로입니다.
 	 *  @param host      CRL 검증 서버 주소입니다.
	 *  @param port      CRL 검증 서버 포트입니다.
 	 *  @return          검증 결과 메시지를 반환합니다.<br/>
     * */	
	public static String crlVerify(String certPath, String host, int port) 
	{
		KSNet ksn;
		// Stages run in this order: read the certificate, connect, exchange keys, send and read
		// the reply. Each failing stage returns its own message instead of throwing.
		KSClient kcs = new KSClient();

		byte[] certBytes;
		try{
			// The certificate file is read before any connection is opened, so an unreadable file
			// never reaches the network.
			certBytes = KSUtil.readFile(KSUtil.makeCertFilePath(certPath));
		}catch(IOException e)
		{
			return "인증서를 로드할 수 없습니다.";
		}
		
		try {
			ksn = new KSNet(host, port);
		} catch(KSNetException e)
		{
			return "CRL 검증 서버와 연결할 수 없습니다.";
		}

		try{
			int iResult = exchangeKeys(ksn, kcs);
				
			// Any negative code other than -100, or a failure on the second attempt over the same
			// connection, is returned embedded in the message text.
			if(iResult < 0)
				if(iResult == -100)
				{
					// -100이면 키교환을 한 번 더 시도한다
					iResult = exchangeKeys(ksn, kcs);
					if(iResult < 0)
					{
						return KSX501Name.decodeString("") + iResult + KSX501Name.decodeString("");
					}
				}else{

					return KSX501Name.decodeString("") + iResult + KSX501Name.decodeString("");
				}
		}catch(Exception e)
		{
			return "CRL 검증 서버와 키교환을 실패하였습니다.";
		}	
	
		// Example: a 1200-byte certificate, 0x04B0, gives header bytes 0x04 and 0xB0. Only the low
		// 16 bits of the length are written, so the header can describe at most 65535 bytes.
		int iLength = certBytes.length;
		try{
			// 2바이트 길이 헤더 뒤에 인증서를 붙여 암호화해 전송한다
			byte[] arrResult = new byte[iLength + 2];
			arrResult[0] = (byte)((iLength >>> 8) & 0xFF);
			arrResult[1] = (byte)(iLength & 0xFF);
			System.arraycopy(certBytes, 0, arrResult, 2, iLength);
			// The framed bytes are encrypted with the session set up by exchangeKeys and sent with
			// tag -16.
			ksn.writeToken(kcs.encrypt(arrResult), (byte) -16);
		}catch(Exception e)
		{
			return "CRL 검증 서버로 메시지를 전송할 수 없습니다.";
		}

		try {
			// Any non-null reply counts as valid and its content is not inspected. Only a null
			// token yields the invalid message.
			if(ksn.readToken() == null)
				return "해당 인증서는 유효하지 않은 인증서입니다.";
			else
				return "해당 인증서는 유효한 인증서입니다.";
		}catch (Exception e)
		{
			e.printStackTrace();
			return "CRL 검증 서버로부터 메시지를 수신할 수 없습니다.";
		}
	}
	
	/** <p>CA 이름에 해당하는 CA인증서 경로를 반환합니다.</p>
 	 *  @param caName   CA 이름입니다.
	 *  @param ctx      Context입니다.
 	 *  @return         CA인증서의 경로를 반환합니다. 저장소 상태에 맞는 경로가 없으면 null입니다.<br/>
     * */	
	public static String getCaCertPath(String caName, Context ctx)
	{
		// In this branch the base is the app data directory. Each known CA name, the empty name
		// and the final return all build base, fixed fragments and then the name.
		if(!Environment.getExternalStorageState().equals(KSX501Name.decodeString(""))){
			String sPathPath = ctx.getApplicationInfo().dataDir;							
			if(caName.equals("yessign"))									
				return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "yessign";																		
			if(caName.equals("SignKorea"))								
				return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "SignKorea";																	
			if(caName.equals("KICA"))									
				return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "KICA";																	
			if(caName.equals("CrossCert"))							
				return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "CrossCert";																
			if(caName.equals("TradeSign"))							
				return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "TradeSign";																
			if(caName.equals(""))									
				return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "";																	
			return sPathPath + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + caName;
		}
		
		String strCaCertCompletePath;
		// Same mapping rooted at SDCARD_ROOT. The null return applies only when neither storage
		// test matches.
		if(Environment.getExternalStorageState().equals(KSX501Name.decodeString(""))){		
			if(caName.equals("yessign"))
				return KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "yessign";	
			if(caName.equals("SignKorea"))
				return KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "SignKorea";	
			if(caName.equals("KICA"))
				return KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "KICA";	
			if(caName.equals("CrossCert"))
				return KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "CrossCert";	
			if(caName.equals("TradeSign"))
				return KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "TradeSign";	
			if(caName.equals(""))
				return KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + "";	
			strCaCertCompletePath = KSCertificateManager.SDCARD_ROOT + KSX501Name.decodeString("") + "" + KSX501Name.decodeString("") + caName;	
		}else
			strCaCertCompletePath = null;
		return strCaCertCompletePath;
	}
	
	public static byte[] getKmCert(String strPath)
	{
		try{
			byte[] arrKmCert = null;
			// First tries the path plus a suffix, then a replaced path if that read yields null.
			// An IOException from the first read skips the fallback and returns null.
			if(strPath.contains(""))
				arrKmCert = KSUtil.readFile(strPath + KSX501Name.decodeString(""));
			if(arrKmCert == null && strPath.contains(""))
				return KSUtil.readFile(strPath.replace(KSX501Name.decodeString(""), KSX501Name.decodeString("")));
			return arrKmCert;
		}catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static byte[] getKmCert(KSCertificate objCert)
	{
		try{
			// For non-GPKI certificates the folder path is used. For GPKI the certificate path
			// with one fragment replaced is used. A KSException from isGPKI yields null.
			if(!objCert.isGPKI())
				return getKmCert(objCert.getDirPath());
			return getKmCert(objCert.getCertPath().replace(KSX501Name.decodeString(""), KSX501Name.decodeString("")));
		}catch(KSException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static byte[] getKmPri(String strPath)
	{
		try{
			byte[] arrKmPri = null;
			// Mirrors getKmCert(String) with the private-key suffix and replacement, using the
			// same fallback and the same null on IOException.
			if(strPath.contains(""))
				arrKmPri = KSUtil.readFile(strPath + KSX501Name.decodeString(""));
			if(arrKmPri == null && strPath.contains(""))
				return KSUtil.readFile(strPath.replace(KSX501Name.decodeString(""), KSX501Name.decodeString("")));
			return arrKmPri;
		}catch(IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static byte[] getKmPri(KSCertificate objCert)
	{
		try{
			// Chooses the lookup path the same way getKmCert(KSCertificate) does.
			if(!objCert.isGPKI())
				return getKmPri(objCert.getDirPath());
			return getKmPri(objCert.getCertPath().replace(KSX501Name.decodeString(""), KSX501Name.decodeString("")));
		}catch(KSException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static byte[] getCert(KSCertificate objCert)
	{
		// Reads the file at the stored certificate path as it is. An IOException yields null.
		String certPath = objCert.getCertPath();
		try{
			return KSUtil.readFile(certPath);
		}catch(IOException e)
		{
			return null;
		}
	}
	
	public static byte[] getCert(String strPath)
	{
		// The location string is turned into the certificate file path with makeCertFilePath
		// before reading.
		String certPath = KSUtil.makeCertFilePath(strPath);
		try{
			return KSUtil.readFile(certPath);
		}catch(IOException e)
		{
			return null;
		}
	}
	
	public static byte[] getPri(KSCertificate objCert)
	{
		// Reads the stored key file, or returns null on IOException.
		String keyPath = objCert.getKeyPath();
		try{
			return KSUtil.readFile(keyPath);
		}catch(IOException e)
		{
			return null;
		}
	}
	
	public static byte[] getPri(String strPath)
	{
		// The location string is turned into the key file path with makeKeyFilePath before
		// reading.
		String keyPath = KSUtil.makeKeyFilePath(strPath);
		try{
			return KSUtil.readFile(keyPath);
		}catch(IOException e)
		{
			return null;
		}
	}

	/** <p>서명용 인증서와 키교환용 인증서, 각각의 Key를 저장합니다.</p>
 	 *  @param arrSignCertBytes	byte형태의 서명 인증서입니다.
	 *  @param arrSignKeyBytes	byte형태의 서명 Key입니다.
	 *  @param arrKmCertBytes	byte형태의 키교환용 인증서입니다.
	 *  @param arrKmKeyBytes	byte형태의 키교환용 Key입니다.
 	 *  @param ctx	    Context입니다.
 	 *  @return         인증서 저장 결과를 Boolean형태로 반환합니다.<br/>
 	 *                  성공 : true<br/>
 	 *                  실패 : false<br/>
     * */
	public static boolean saveCertAndKeytoSDCard(byte[] arrSignCertBytes, byte[] arrSignKeyBytes, byte[] arrKmCertBytes, byte[] arrKmKeyBytes, Context ctx)
			throws IOException
	{
		
		// The && short-circuits, so the km pair is saved only after the signing pair succeeds. A
		// km failure does not remove the signing files already written.
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx), arrSignCertBytes, arrSignKeyBytes, ctx)
				  &&
		       savekmCertAndKey(KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx), arrKmCertBytes, arrKmKeyBytes, ctx);
	}
	
	/** <p>서명용 인증서와 키교환용 인증서, 각각의 Key를 저장합니다.</p>
 	 *  @param arrSignCertBytes					byte형태의 서명 인증서입니다.
 	 *  @param arrSignKeyBytes					byte형태의 서명 Key입니다.
 	 *  @param arrKmCertBytes					byte형태의 키교환용 인증서입니다.
 	 *  @param arrKmKeyBytes					byte형태의 키교환용 Key입니다.
 	 *  @param ctx	                    		Context입니다.
 	 *  @return         						인증서 저장 결과를 Boolean형태로 반환합니다.<br/>
 	 *                  						성공 : true<br/>
 	 *                  						실패 : false<br/>
     * */		
	public static boolean saveCertAndKeytoApp(byte[] arrSignCertBytes, byte[] arrSignKeyBytes, byte[] arrKmCertBytes, byte[] arrKmKeyBytes, Context ctx)
			throws IOException
	{
		
		// Same two-step save with the same short-circuit, using a base from getAbsolutePath.
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx), arrSignCertBytes, arrSignKeyBytes, ctx)
				  &&
		       savekmCertAndKey(KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx), arrKmCertBytes, arrKmKeyBytes, ctx);
	}
	
	public static boolean saveCertAndKey(byte[] arrSignCertBytes, byte[] arrSignKeyBytes, byte[] arrKmCertBytes, byte[] arrKmKeyBytes, Context ctx)
			throws IOException
	{
		// Both pairs go under KSCertificateLoader.getDefaultStorageRoot, and the km pair is saved
		// only if the signing pair succeeded.
		return saveCertAndKey(KSCertificateLoader.getDefaultStorageRoot(ctx), arrSignCertBytes, arrSignKeyBytes, ctx)
				  &&
		       savekmCertAndKey(KSCertificateLoader.getDefaultStorageRoot(ctx), arrKmCertBytes, arrKmKeyBytes, ctx);
	}
	
	public static boolean saveCertAndKey(byte[] arrCertBytes, byte[] arrKeyBytes, Context ctx)
			throws IOException
	{
		// The three-argument getAbsolutePath also receives the current external storage state when
		// it picks the base.
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath(Environment.getExternalStorageState(), KSX501Name.decodeString(""), ctx), arrCertBytes, arrKeyBytes, ctx);
	}
	
	/** <p>발급받은 공동인증서와 키쌍을 저장합니다.</p> 	 
	 *  @param arrCertBytes					byte형태의 공동인증서입니다.
 	 *  @param arrKeyBytes					byte형태의 키쌍입니다.
 	 *  @param ctx	                    	Context입니다.
 	 *  @return         					인증서 저장 결과를 Boolean형태로 반환합니다.<br/>
 	 *                  					성공 : true<br/>
 	 *                  					실패 : false<br/>
     * */		
	public static boolean saveCertAndKeytoSDCard(byte[] arrCertBytes, byte[] arrKeyBytes, Context ctx)
			throws IOException
	{
		
		// Saves one certificate and key pair under the base folder from getAbsolutePath.
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath(KSX501Name.decodeString(""), ctx), arrCertBytes, arrKeyBytes, ctx);
	}
	
	public static boolean saveCertAndKey_ISP(String strSignCertBytes,String strSignKeyBytes, Context ctx)
			throws IOException{
		// Uses the default storage root plus a fragment as the target folder.
		return saveCertAndKey_ISP(strSignCertBytes, strSignKeyBytes, KSCertificateLoader.getDefaultStorageRoot(ctx) + KSX501Name.decodeString(""), ctx);
	}
	
	public static boolean saveCertAndKey_ISP(String strSignCertBytes,String strSignKeyBytes, String strSDCardPath, Context ctx)
		throws IOException
	{
		
		try {
			// The certificate text is PEM-decoded only to read its subject DN. The files receive
			// the original text through getBytes() in the default charset, not the decoded bytes.
			KSX509Util util = new KSX509Util(KSPem.decode(strSignCertBytes));
	
			String strSubjectDn = util.getSubjectDn();
			
			// hashToHex gives lowercase hex of the subject DN's digest, and substring(24) needs at
			// least 32 hex digits. For example, a tail starting a1b2c3d4 becomes d4c3b2a1. A null
			// hash throws NullPointerException, which the catch turns into false.
			String strUUID2 = hashToHex(strSubjectDn);
			String strUUID = strUUID2.substring(24);
			// 마지막 8자리를 2자리씩 역순으로 배열해 파일 이름으로 쓴다
			strUUID = strUUID.substring(6, 8) + strUUID.substring(4, 6) +
						strUUID.substring(2, 4) + strUUID.substring(0, 2); 
			File f = new File(strSDCardPath);
			
			if(!f.exists())
				f.mkdirs();
			
			// If the path exists but is a file, nothing is written and false is returned.
			if(f.isDirectory())
			{		
				KSUtil.saveFileAppend(strSDCardPath + KSX501Name.decodeString("") + strUUID + KSX501Name.decodeString(""), strSignCertBytes.getBytes(), false);
				KSUtil.saveFileAppend(strSDCardPath + KSX501Name.decodeString("") + strUUID + KSX501Name.decodeString(""), strSignKeyBytes	.getBytes(), false);
				return true;
			}else
				return false;
	
		} catch(Exception e)
		{
			return false;
		}

	}
	
	private static String hashToHex(String s) {
		try {
			// Digests s.getBytes() in the default charset, using the algorithm named by the
			// decoded string.
			MessageDigest md = MessageDigest.getInstance(KSX501Name.decodeString(""));
			md.update(s.getBytes());
			byte[] hash = md.digest();

			StringBuffer hexStr = new StringBuffer();

			for (int i = 0; i < hash.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to
				// leave a zero-padded pair. For example, 0x0a becomes 266, then 10a, then 0a, and
				// byte -1 becomes 511, then 1ff, then ff.
				hexStr.append(Integer.toString((hash[i] & 0xff) + 0x100, 16)
						.substring(1));
			}

			return hexStr.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when the digest algorithm is unavailable.
		return null;
	}
	
	private static boolean isInsideDir(String strBasePath, String strName) throws IOException {
		// Both paths are canonicalized, which resolves . and .. segments, and then the target's
		// parents are walked upward. For example, base /data/a with name ../b resolves to /data/b,
		// whose parents never equal the base, so the result is false. An empty name yields the
		// base itself and returns true.
		File base = new File(strBasePath).getCanonicalFile();
		File target = new File(base, strName).getCanonicalFile();
		for (File p = target; p != null; p = p.getParentFile()) {
			if (p.equals(base))
				return true;
		}
		return false;
	}
	
	private static String getStorageBasePath(String strPath, Context ctx){
		
		// Nothing is inserted between the root and strPath, so strPath must carry any separator it
		// needs.
		if(!Environment.getExternalStorageState().equals(KSX501Name.decodeString("")))
		{
			return ctx.getApplicationInfo().dataDir + strPath;
		}
		
		return Environment.getExternalStorageDirectory().getPath()+ strPath;
	}
	
	/**
	 * Accepts names that end with any of three decoded suffixes. The test looks only at the name,
	 * so a matching directory also passes and DeleteCerts recurses into it.
	 */
	private static final class CertificateFilter implements FilenameFilter 
	{
       @Override
       public boolean accept(File dir, String name) 
       {
           return (
        		   name.endsWith(KSTdes.decodeString(""))
        		   ||  name.endsWith(KSAddress.reverseXor(""))
        		   ||  name.endsWith(KSTdes.decodeString(""))
           		);
       }
    }
	
    public static int chainVerify(byte[] arrTargetCertBytes)
	{
		// An empty CA array with length 0 is passed, so KSVerifyChain receives no CA material from
		// the caller. A null target throws NullPointerException when its length is read.
		byte[] arrCABytes = {};
		
		KSNative ksn = KSNative.getInstance();
		return ksn.KSVerifyChain(arrTargetCertBytes, arrTargetCertBytes.length, arrCABytes, arrCABytes.length);
	}
    
	public static int verifyChainCert( byte[] arrTargetCertBytes  , byte[] arrCABytes )
	{
		// Lengths are read from the arrays, so both must be non-null. The native result code is
		// returned as it is.
		KSNative ksn = KSNative.getInstance();
		return ksn.KSVerifyChain(arrTargetCertBytes, arrTargetCertBytes.length, arrCABytes, arrCABytes.length);
	} 
}
