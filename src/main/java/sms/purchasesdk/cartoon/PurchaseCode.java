/*
 * Maps result codes to a Chinese title and reason through one fixed table, and getDescription and
 * getReason both scan it through find.
 */
package sms.purchasesdk.cartoon;

/**
 * 结果码的描述和原因
 */
public class PurchaseCode {
	private static final Object[][] CODES = {
		{1000, "初始化成功", "SDK初始化完成"},
		{1001, "订购成功", "计费短信已发送成功"},
		{1101, "应用信息错误", "appId或appKey为空"},
		{1110, "SIM卡未就绪", "没有可用的SIM卡"},
		{1200, "计费配置错误", "iap.xml无效或没有计费号码"},
		{1201, "订购已取消", "用户取消了订购"},
		{1202, "等待确认", "订购等待用户确认"},
		{1203, "订购失败", "计费短信发送失败"},
		{1214, "已订购", "该计费点已经订购"},
		{1225, "网络不可用", "没有可用的网络连接"},
	};

	public static String getDescription(int code) {
		return find(code, 1);
	}

	public static String getReason(int code) {
		return find(code, 2);
	}

	private static String find(int code, int column) {
		for (Object[] row : CODES) {
			// The int code is boxed to Integer, so equals compares values. For example, 1201
			// matches its row, and a code with no row falls through to the unknown-code text.
			if (row[0].equals(code)) {
				return (String) row[column];
			}
		}
		return "未知结果码: " + code;
	}
}
