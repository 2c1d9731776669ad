/*
 * Holds string constants decoded once when the class is initialized, so every value is fixed for
 * the life of the process. Most are a single decoded string; CONFIG_L, CONFIG_l, CONFIG_S and
 * CONFIG_K pick between two decoded alternatives by the REAL flag, and the first three of those
 * append a further decoded part.
 */
package app.bankpay.secure;

import app.ui.StringDecoder;

import kr.or.kftc.api.bankpay.BankPay;

public class ServerConfig {

	public static final String CONFIG_B;
	public static final String CONFIG_F;
	public static final String CONFIG_N;
	public static final String CONFIG_R;
	public static final String CONFIG_H;
	public static final String CONFIG_G;
	public static final String CONFIG_h;
	public static final String CONFIG_U;
	public static final String CONFIG_I;
	public static final String CONFIG_i;
	public static final String CONFIG_u;
	public static final String CONFIG_c;
	public static final String CONFIG_D;
	public static final String CONFIG_E;
	public static final String CONFIG_F2;
	public static final String CONFIG_g;
	public static final String CONFIG_x;
	public static final String CONFIG_j;
	public static final String CONFIG_m;
	public static final String CONFIG_J;
	public static final String CONFIG_Z;
	public static final String CONFIG_C;
	public static final String CONFIG_A;
	public static final String CONFIG_T;
	public static final String CONFIG_B2;
	public static final String CONFIG_k;
	public static final String CONFIG_M;
	public static final String CONFIG_d;
	public static final String CONFIG_a;
	/**
	 * SessionTask requires a certificate subject name to contain this text past index 0 before
	 * reporting success in REAL mode.
	 */
	public static final String CONFIG_e;
	public static final String CONFIG_L;
	public static final String CONFIG_l;
	public static final String CONFIG_S;
	/**
	 * Applied by SessionTask as the first configuration of a newly opened CipherSession, before
	 * the recipient certificate is set.
	 */
	public static final String CONFIG_K;

	static {
		// Each decode call runs in declaration order inside this one static block, and a final
		// field left unassigned here would not compile.
		CONFIG_B = StringDecoder.decode("");
		CONFIG_F = StringDecoder.decode("");
		CONFIG_N = StringDecoder.decode("");
		CONFIG_R = StringDecoder.decode("");
		CONFIG_H = StringDecoder.decode("");
		CONFIG_G = StringDecoder.decode("");
		CONFIG_h = StringDecoder.decode("");
		CONFIG_U = StringDecoder.decode("");
		CONFIG_I = StringDecoder.decode("");
		CONFIG_i = StringDecoder.decode("");
		CONFIG_u = StringDecoder.decode("");
		CONFIG_c = StringDecoder.decode("");
		CONFIG_D= StringDecoder.decode("");
		CONFIG_E = StringDecoder.decode("");
		CONFIG_F2 = StringDecoder.decode("");
		CONFIG_g= StringDecoder.decode("");
		CONFIG_x = StringDecoder.decode("");
		CONFIG_j = StringDecoder.decode("");
		CONFIG_m = StringDecoder.decode("");
		CONFIG_J = StringDecoder.decode("");
		CONFIG_Z = StringDecoder.decode("");
		CONFIG_C = StringDecoder.decode("");
		CONFIG_A = StringDecoder.decode("");
		CONFIG_T = StringDecoder.decode("");
		CONFIG_B2 = StringDecoder.decode("");
		CONFIG_k = StringDecoder.decode("");
		CONFIG_M = StringDecoder.decode("");
		CONFIG_d = StringDecoder.decode("");
		CONFIG_a = StringDecoder.decode("");
		CONFIG_e = StringDecoder.decode("");
		// The REAL flag is read here during static initialization, so these four values follow
		// whatever it holds when ServerConfig is first initialized.
		CONFIG_L = (new StringBuilder()).append(
				(BankPay.REAL) ? StringDecoder.decode("")
						: StringDecoder.decode("")).append(
				StringDecoder.decode("")).toString();
		
		CONFIG_l = (new StringBuilder()).append(
				(BankPay.REAL) ? StringDecoder.decode("")
						: StringDecoder.decode("")).append(
				StringDecoder.decode("")).toString();
		
		CONFIG_S = (new StringBuilder()).append(
				(BankPay.REAL) ? StringDecoder.decode("")
						: StringDecoder.decode("")).append(
				StringDecoder.decode("")).toString();
		// Unlike the three above, CONFIG_K has no appended part; it is just one of two decoded
		// strings.
		CONFIG_K = (BankPay.REAL) ? StringDecoder.decode("")
				: StringDecoder.decode("");
	}
}
