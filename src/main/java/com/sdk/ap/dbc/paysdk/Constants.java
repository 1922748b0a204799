/*
 * Holds one shared integer constant named for an Alipay pay result.
 */
package com.sdk.ap.dbc.paysdk;

public class Constants {
	public static final int ALIPAY_PAY_RESULT = 200;
}
