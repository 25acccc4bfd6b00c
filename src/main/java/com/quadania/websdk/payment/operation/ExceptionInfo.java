/*
 * Maps a server status keyword to a Chinese message for display. The record is compared against a
 * fixed set of keywords with equals, in order, and the first match sets the message. A keyword
 * with no match, including null, comes back unchanged, so callers get either a translated message
 * or the text they passed in.
 */
package com.quadania.websdk.payment.operation;

/**
 * @Title: ExceptionInfo.java
 * @Description:
 *            负责根据异常信息返回对应标识，如如果标识record是not_found_need_argments，则返回value是缺少参数
 */
public class ExceptionInfo {

	/**
	 * The literal is the receiver of each equals call, so a null record matches no branch and
	 * never throws here; it is simply returned as null at the end.
	 */
	public static String handleErrorInfo(String record) {

		// Stays null until a branch matches; the return line uses that null to tell an unknown
		// keyword from a known one.
		String value = null;
		if ("not_found_need_argments".equals(record)) {

			value = "缺少参数";
		} else if ("time_distance_6_mins".equals(record)) {
			value = "操作超时或者手机时间设置有问题";
		} else if ("not_found_app".equals(record)) {

			value = "app配置错误";
		} else if ("sign_error".equals(record)) {

			value = "签名失败";
		}

		else if ("not_found_pay_item".equals(record)) {

			value = "没有找到支付道具";
		}

		else if ("add_log_failed_pls_reopen".equals(record)) {

			// "add_log_failed_pls_reopen" is reported as an access failure that may be caused by a
			// repeated order.
			value = "接入失败,可能订单重复";
		}

		else if ("not_found_app_log_info".equals(record)) {

			value = "没有找到接入app信息";
		}

		else if ("applog_appid_error".equals(record)) {

			value = "appid匹配错误";
		}

		else if ("not_found_sub_item".equals(record)) {

			value = "没有找到支付道具子道具";
		}

		else if ("use_card_failed".equals(record)) {

			value = "使用一卡通失败";
		}

		else if ("update_orderresult1001_failed".equals(record)) {

			value = "更新订单状态失败";
		} else if ("notify_failed".equals(record)) {

			value = "通知游戏失败，稍候补发通知";
		} else if ("check_fail".equals(record)) {

			value = "验证失败";
		} else if ("fill_fail".equals(record)) {

			value = "充值失败";
		} else if ("system_error".equals(record)) {

			value = "系统错误";
		} else if ("order_timeout".equals(record)) {

			value = "订单超时";
		} else if ("system_protected".equals(record)) {

			value = "系统维护";
		} else if ("notvalid_merchant".equals(record)) {

			value = "无效商户";
		}

		else if ("not_enough_fee".equals(record)) {

			value = "余额不足";
		}

		else if ("over_than_maxfee_limit".equals(record)) {

			value = "超过支付限额";
		}

		else if ("cardno_cardpwd_error".equals(record)) {

			value = "卡号或者密码错误";
		}

		else if ("not_valid_ip".equals(record)) {

			value = "不合法的ip地址";
		}

		else if ("repeat_order".equals(record)) {

			// This keyword means a repeated order whose amount does not match, not merely a
			// duplicate order.
			value = "重复订单金额不符";
		}

		else if ("card_has_used".equals(record)) {

			value = "卡已经被使用";
		}

		else if ("not_valid_fee".equals(record)) {

			value = "订单金额错误";
		}

		else if ("not_valid_cardtype".equals(record)) {

			value = "卡类型错误";
		}

		else if ("not_valid_paytype".equals(record)) {

			value = "支付类型错误";
		}

		else if ("cardinfo_disabled".equals(record)) {

			value = "卡信息不完整";
		}

		else if ("not_valid_order".equals(record)) {

			value = "无效订单";
		}

		else if ("not_valid_card".equals(record)) {

			value = "无效卡";
		}

		else if ("disable_trade_by_card".equals(record)) {

			value = "不能继续次卡继续交易";
		}

		else if ("cardinfo_error".equals(record)) {

			value = "卡信息错误";
		}

		else if ("not_found_pay_log_info".equals(record)) {

			value = "没有找到app接入信息";
		}

		else if ("not_found_pay_config_info".equals(record)) {

			value = "没有找到支付配置信息";
		}

		else if ("generate_order_failed".equals(record)) {

			value = "生成订单失败，请从源头重新发起";
		}
		else if("quanminfugenorderfailed".equals(record)){
			value = "全民付下单失败";
		}
		else if("pay19waycheckfailed".equals(record)){
			value = "19pay支付渠道错误";
		}
		else if("success_submit".equals(record)){
			// Not an error: the message says the submission succeeded and that the final outcome
			// comes from the channel's own result.
			value = "提交成功,最终以19pay返回结果为准";
		}
		// Matching is exact and case-sensitive. For example, "sign_error" returns the
		// signature-failure text, while "Sign_Error" or "abc" fall through and are returned as
		// given.
		return value != null ? value : record;
	}
}
