/*
 * Validates pay parameters; only the server id, role id and role name are tested, and each fails
 * when null, empty or whitespace-only.
 */
package com.obmebex.sdkall.sdk.util;

/**
 * 支付前检查区服与角色，按BillingManager.pay的顺序返回第一个问题的提示，没有问题时返回null
 */
public class CheckUtils {

	public static String check(int money, String callBackInfo, String serverId, String roleName, String roleId) {
		if (StrUtil.isNullOrEmpty(serverId)) {
			return "缺少ServerId";
		}
		if (StrUtil.isNullOrEmpty(roleId)) {
			return "缺少RoleId";
		}
		if (StrUtil.isNullOrEmpty(roleName)) {
			return "缺少角色名称";
		}
		return null;
	}
}
