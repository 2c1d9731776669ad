package com.priretec.fido.file;

import android.os.Environment;

import com.priretec.fido.sw.asm.api.ASMAccessDlgSDKHelper;
import com.priretec.fido.util.ValueUtils;
import com.dalleria.oms.auth.utility.crypto.CryptoStrings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * <pre>
 * 파일 처리(쓰기/읽기) 유틸 클래스.
 * </pre>
 *
 */
public class FileUtils {

	/** 파일 저장 루트 디렉토리 */
	private static String folderName = "FIDO1.0";

	/**
	 * 파일 텍스트 쓰기 처리.<br/>
	 * <pre>
	 * 스토리지(External) 파일 끝에 텍스트 한 줄 추가
	 * 파일 또는 파일이 담길 경로가 없는 경우 생성
	 * </pre>
	 * @param namePath 저장될 파일명 (Path 생략)
	 * @param constent 추가될 데이터
	 * @return boolean 처리 결과
	 */
	public static boolean appendText(String namePath, String constent) {
		PrintWriter out = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) parentFile.mkdirs();
			if (!file.exists()) file.createNewFile();
			out = new PrintWriter(new FileWriter(file, true)); //now, append
			ValueUtils.currentTimestamp();
			out.println(constent);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) try { out.close(); } catch (Exception ex) {}
		}
		return true;
	}

	/**
	 * 파일 복사.
	 * @param oFiles 원본 파일
	 * @param tFiles 타겟 파일
	 * @return boolean 처리 결과
	 */
	public static boolean copyFile(String oFiles, String tFiles) {
		int byteread = 0;
		try {
			File oldfile = new File(oFiles);
			File newfile = new File(tFiles);
			InputStream inStream = new FileInputStream(oldfile);
			OutputStream fs = new FileOutputStream(newfile);
			byte[] buffer = new byte[1024*4];
			while((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (FileNotFoundException e) {
			System.out.println(e);
			return false;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
		return true;
	}

	/**
	 * 파일을 스토리지(External)로 복사.<br/>
	 * <pre>
	 * 파일이 담길 경로가 없는 경우 경로 생성
	 * </pre>
	 * @param file 저장할 파일
	 * @param namePath 저장될 파일명 (Path 생략)
	 * @return boolean 처리 결과
	 */
	public static boolean copyFileToStorage(File file, String namePath) {
		int byteread = 0;
		try {
			File newfile = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			File parentFile = newfile.getParentFile();
			if (!parentFile.exists()) parentFile.mkdirs();
			InputStream inStream = new FileInputStream(file);
			OutputStream fs = new FileOutputStream(newfile);
			byte[] buffer = new byte[1024*4];
			while((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (FileNotFoundException e) {
			System.out.println(e);
			return false;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
		return true;
	}

	/**
	 * 스토리지(External)에 있는 파일을 복사.
	 * @param namePath 읽을 파일명 (Path 생략)
	 * @param file 복사될 대상 파일
	 * @return boolean 처리 결과
	 */
	public static boolean copyFileFromStorage(String namePath, File file) {
		int byteread = 0;
		try {
			File oldfile = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			InputStream inStream = new FileInputStream(oldfile);
			OutputStream fs = new FileOutputStream(file);
			byte[] buffer = new byte[1024*4];
			while((byteread = inStream.read(buffer)) > 0) {
				fs.write(buffer, 0, byteread);
			}
			inStream.close();
			fs.close();
		} catch (FileNotFoundException e) {
			System.out.println(e);
			return false;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}
		return true;
	}

	/**
	 * File(input) read bytes.
	 * @param file
	 * @return byte read bytes
	 */
	public static byte[] readBytes(String file) {
		int length = 0;
		byte[] buffer = null;
		InputStream is = null;
		try {
			File srcFile = new File(file);
			is = new FileInputStream(srcFile);
			buffer = new byte[(int) srcFile.length()];
			length = is.read(buffer);
			if (length == -1) return null;
		} catch (IOException ex) {
			buffer = null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException ex) {}
		}
		return buffer;
	}

	/**
	 * File(input) read bytes from storage (External).
	 * @param namePath 읽을 파일명 (Path 생략)
	 * @return byte read bytes
	 */
	public static byte[] readBytesFromStorage(String namePath) {
		byte[] buffer = null;
		FileInputStream is = null;
		try {
			File srcFile = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			is = new FileInputStream(srcFile);
			buffer = new byte[(int) srcFile.length()];
			is.read(buffer);
		} catch (IOException ex) {
			buffer = null;
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException ex) {}
		}
		return buffer;
	}

	/**
	 * File(output) write bytes.
	 * @param bufs
	 * @param file
	 * @return boolean 처리 결과
	 */
	public static boolean writeBytes(byte[] bufs, String file) {
		FileOutputStream fos = null;
		try {
			File srcFile = new File(file);
			fos = new FileOutputStream(srcFile);
			fos.write(bufs);
		} catch (IOException ex) {
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException ex) { }
		}
		return true;
	}

	/**
	 * File(output) write bytes to storage (External).<br/>
	 * <pre>
	 * 파일이 담길 경로가 없는 경우 경로 생성
	 * </pre>
	 * @param bufs
	 * @param namePath 저장될 파일명 (Path 생략)
	 * @return boolean 처리 결과
	 */
	public static boolean writeBytesToStorage(byte[] bufs, String namePath) {
		FileOutputStream fos = null;
		try {
			File srcFile = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			File parentFile = srcFile.getParentFile();
			if (!parentFile.exists()) parentFile.mkdirs();
			fos = new FileOutputStream(srcFile);
			fos.write(bufs);
		} catch (IOException ex) {
			return false;
		} finally {
			try {
				if (fos != null) fos.close();
			} catch (IOException ex) { }
		}
		return true;
	}

	/**
	 * File(input) read text.
	 * @param file
	 * @param charSet
	 * @return String read text
	 */
	public static String readText(String file, String charSet) {
		BufferedReader br = null;
		try {
			File srcFile = new File(file);
			FileInputStream fis = new FileInputStream(srcFile);
			InputStreamReader isr = new InputStreamReader(fis, charSet);
			br = new BufferedReader(isr);
			StringBuffer textData = new StringBuffer();
			String textLine = null;
			while ((textLine = br.readLine()) != null) {
				textData.append(textLine);
				textData.append(ASMAccessDlgSDKHelper.decode(""));
			}
			return textData.toString();
		} catch (IOException ex) {
			return null;
		} finally {
			try {
				if (br != null) br.close();
			} catch (IOException ex) { }
		}
	}

	/**
	 * File(input) read text from storage (External).
	 * @param namePath 읽을 파일명 (Path 생략)
	 * @param charSet
	 * @return String read text
	 */
	public static String readTextFromStorage(String namePath, String charSet) {
		BufferedReader br = null;
		try {
			File srcFile = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			FileInputStream fis = new FileInputStream(srcFile);
			InputStreamReader isr = new InputStreamReader(fis, charSet);
			br = new BufferedReader(isr);
			StringBuffer textData = new StringBuffer();
			String textLine = null;
			while ((textLine = br.readLine()) != null) {
				textData.append(textLine);
				textData.append(CryptoStrings.decode(""));
			}
			return textData.toString();
		} catch (IOException ex) {
			return null;
		} finally {
			try {
				if (br != null) br.close();
			} catch (IOException ex) {}
		}
	}

	/**
	 * File(output) write text.
	 * @param text
	 * @param file
	 * @param charSet
	 * @return boolean 처리 결과
	 */
	public static boolean writeText(String text, String file, String charSet) {
		BufferedWriter bw = null;
		try {
			File srcFile = new File(file);
			FileOutputStream fos = new FileOutputStream(srcFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos, charSet);
			bw = new BufferedWriter(osw);
			osw.write(text);
		} catch (IOException ex) {
			return false;
		} finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException ex) { }
		}
		return true;
	}

	/**
	 * File(output) write text.<br/>
	 * <pre>
	 * 파일이 담길 경로가 없는 경우 경로 생성
	 * </pre>
	 * @param text
	 * @param namePath 저장될 파일명 (Path 생략)
	 * @param charSet
	 * @return boolean 처리 결과
	 */
	public static boolean writeTextToStorage(String text, String namePath, String charSet) {
		BufferedWriter bw = null;
		try {
			File srcFile = new File(Environment.getExternalStorageDirectory() + File.separator + FileUtils.folderName + File.separator + namePath); //namePatch 를 file 형태로..
			File parentFile = srcFile.getParentFile();
			if (!parentFile.exists()) parentFile.mkdirs();
			FileOutputStream fos = new FileOutputStream(srcFile);
			OutputStreamWriter osw = new OutputStreamWriter(fos, charSet);
			bw = new BufferedWriter(osw);
			osw.write(text);
		} catch (IOException ex) {
			return false;
		} finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException ex) { }
		}
		return true;
	}

}
