package sms.purchasesdk.cartoon.ui;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI state that DialogManager keeps: the order's Activity and the dialogs open on it.
 */
public class UiState {
	static Activity activity = null;
	static final List<Dialog> dialogs = new ArrayList<Dialog>();

	public static void reset() {
		activity = null;
		dialogs.clear();
	}
}
