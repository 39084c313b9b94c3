package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the push service's SDK, whose cloud and native parts can't run here. It keeps the
 * alias it is given in its own preferences, and names the broadcast actions and extras with which
 * a push reaches the app's receiver.
 */
public class JPushInterface {

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.ACTION_REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.ACTION_NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.ACTION_NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.api.EXTRA_NOTIFICATION_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.api.EXTRA_ALERT";

	/** The stand-in's own store: the alias the push cloud would address this device by. */
	public static final String PREFS = "JPushInterface";

	public static void init(Context context) {
	}

	public static void setAlias(Context context, String alias) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
	}
}
