/*
 * Builds each prompt through one private build step around AlertDialogBuilder; only the two
 * text-entry dialogs use showInput instead. confirm covers the common case of a message, one
 * action and a cancel button that only closes. Every button handler dismisses its dialog before
 * calling the caller's listener, so the dialog is already closing when the listener runs. The
 * input dialogs pass the entered value on as the tag of the clicked view instead of through a
 * callback of their own.
 */
package com.quadania.bigbang.app.hey.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * The app's prompts, all built on AlertDialogBuilder. A button first closes its dialog, then runs
 * the caller's listener; a cancel button only closes it.
 */
public class DialogUtils {
    /**
     * Default label of the positive button, used whenever a caller gives no text of its own.
     */
    private static final String OK = "确定";
    /**
     * Label of the negative button in confirm and the input dialogs.
     */
    private static final String CANCEL = "取消";

    /**
     * Title and message may be null; a null positiveText means a single OK button.
     */
    private static AlertDialogBuilder build(Context context, CharSequence title, CharSequence message,
                                            String positiveText, final View.OnClickListener positive,
                                            String negativeText, final View.OnClickListener negative) {
        // Declared final so the anonymous click handlers below can dismiss this same builder.
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        // A null positiveText falls back to OK, so every dialog made here has a positive button.
        builder.setPositiveButton(positiveText == null ? OK : positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another dialog does so after this
                // one has been told to close.
                builder.dismiss();
                if (positive != null) {
                    positive.onClick(v);
                }
            }
        });
        // With negativeText null there is no second button at all, and any negative listener
        // passed in is never used.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (negative != null) {
                        negative.onClick(v);
                    }
                }
            });
        }
        return builder;
    }

    /**
     * A message-only dialog whose cancel button closes it without calling anything.
     */
    private static void confirm(Context context, CharSequence message, String positiveText, View.OnClickListener listener) {
        build(context, null, message, positiveText, listener, CANCEL, null).show();
    }

    public static void showMessage(Context context, CharSequence message) {
        // All optional parts are null, so this gives the message with a single OK button.
        build(context, null, message, null, null, null, null).show();
    }

    /**
     * Told when adding friends from the game needs a bound game account first.
     */
    public static void show(Context context) {
        showMessage(context, "请先绑定球球账号");
    }

    /**
     * The dismiss listener also runs when the dialog is closed by its button.
     */
    public static void showDialog(Context context, CharSequence message, DialogInterface.OnDismissListener dismissListener) {
        // The builder's setter returns the builder, which lets show be chained onto it.
        build(context, null, message, null, null, null, null).setOnDismissListener(dismissListener).show();
    }

    public static void showDialogWithAction(Context context, CharSequence message, View.OnClickListener action,
                                            DialogInterface.OnDismissListener dismissListener) {
        // A custom action label next to a plain cancel button; the dismiss listener is attached on
        // top of that.
        build(context, null, message, "去充值", action, CANCEL, null).setOnDismissListener(dismissListener).show();
    }

    /**
     * Asks a user who was put on a seat whether to stay there (stay) or leave it (leave).
     */
    public static void showDialog(Context context, View.OnClickListener stay, View.OnClickListener leave) {
        // Unlike confirm, both buttons here carry listeners, so leaving the seat is reported as
        // well as staying.
        build(context, null, "你已被抱上麦位，是否留在麦上？", "留在麦上", stay, "下麦", leave).show();
    }

    /**
     * A confirmation with title as its only text.
     */
    public static void showConfirm(Context context, CharSequence title, View.OnClickListener listener) {
        // The text goes in as the title with no message, the reverse of the other confirm dialogs.
        build(context, title, null, OK, listener, CANCEL, null).show();
    }

    public static void showConfirm(Context context, View.OnClickListener listener) {
        confirm(context, "确定退出房间吗？", OK, listener);
    }

    public static void showConfirmDialog(Context context, CharSequence message, View.OnClickListener listener) {
        confirm(context, message, OK, listener);
    }

    public static void showConfirmDialog(Context context, View.OnClickListener listener) {
        confirm(context, "确定取消该用户的管理员身份吗？", OK, listener);
    }

    public static void showConfirmDialog(Context context, CharSequence message, View.OnClickListener positive,
                                         View.OnClickListener negative) {
        // The caller's negative listener runs after the cancel button has dismissed the dialog.
        build(context, null, message, OK, positive, CANCEL, negative).show();
    }

    public static void showConfirmDialog(Context context, CharSequence message, String positiveText, String negativeText,
                                         View.OnClickListener positive, View.OnClickListener negative) {
        // Both labels come from the caller: a null positiveText becomes OK, and a null
        // negativeText drops the second button, so negative is then ignored.
        build(context, null, message, positiveText, positive, negativeText, negative).show();
    }

    /**
     * Asked before pinning one more game when three are pinned already; negative also runs when
     * the dialog is cancelled by its button.
     */
    public static void showTopLimitDialog(Context context, View.OnClickListener positive, View.OnClickListener negative) {
        build(context, null, "最多置顶3个游戏，继续置顶吗？", OK, positive, CANCEL, negative).show();
    }

    public static void showConfirmWithName(Context context, String name, View.OnClickListener listener) {
        // The name is joined straight into the message; by Java string concatenation a null name
        // appears as "null".
        confirm(context, "确定将" + name + "踢出房间吗？", OK, listener);
    }

    public static void showNamedConfirm(Context context, String channelName, View.OnClickListener listener) {
        confirm(context, "确定将房间切换到“" + channelName + "”频道吗？", OK, listener);
    }

    public static void showWarning(Context context, View.OnClickListener listener) {
        confirm(context, "解除密码后，所有用户都可直接进入房间，确定解锁吗？", OK, listener);
    }

    public static void showChargeDialog(Context context, View.OnClickListener listener) {
        // Same shape as the other confirms, but with a custom positive label instead of OK.
        confirm(context, "余额不足，是否前往充值？", "去充值", listener);
    }

    public static void showClearHistoryDialog(Context context, String name, View.OnClickListener listener) {
        confirm(context, "确定清空与" + name + "的聊天记录吗？", "清空", listener);
    }

    public static void showDisbandDialog(Context context, View.OnClickListener listener) {
        confirm(context, "确定解散队伍吗？", OK, listener);
    }

    public static void showLeaveDialog(Context context, View.OnClickListener listener) {
        confirm(context, "确定离开队伍吗？", OK, listener);
    }

    public static void showDownloadGameDialog(Context context, View.OnClickListener listener) {
        confirm(context, "你还没有安装球球大作战，是否前往下载？", "下载", listener);
    }

    /**
     * Not cancelable: the screen cannot go on without the permissions, so listener closes it.
     */
    public static void showPermissionDialog(Context context, View.OnClickListener listener) {
        // Only one button is built, and back or outside touches do not close the dialog, so the
        // only way out is through the OK handler.
        build(context, null, "缺少录音等必要权限，请在系统设置中开启后重试", OK, listener, null, null)
                .setCancelable(false).show();
    }

    public static void showRemoveBlockDialog(Context context, View.OnClickListener listener) {
        confirm(context, "确定将该用户移出黑名单吗？", OK, listener);
    }

    public static void showRemoveMuteDialog(Context context, View.OnClickListener listener) {
        confirm(context, "确定解除该用户的禁言吗？", OK, listener);
    }

    public static void showUnbindConfirmDialog(Context context, String platform, View.OnClickListener listener) {
        confirm(context, "确定解除与" + platform + "账号的绑定吗？", "解除绑定", listener);
    }

    public static void showUnfollowDialog(Context context, String name, View.OnClickListener listener) {
        confirm(context, "确定不再关注" + name + "吗？", OK, listener);
    }

    /**
     * The entered password reaches listener as the tag of the clicked view (null when empty).
     */
    public static void showPasswordDialog(Context context, View.OnClickListener listener) {
        EditText input = new EditText(context);
        // The password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input.setHint("请输入登录密码");
        // number is false here, so the trimmed text itself becomes the tag.
        showInput(context, "验证密码", input, false, listener);
    }

    /**
     * The entered id reaches listener as an Integer tag of the clicked view (null when empty or
     * not a number).
     */
    public static void showSearchDialog(Context context, View.OnClickListener listener) {
        EditText input = new EditText(context);
        // Asks for the numeric keyboard; pasted text can still contain other characters, which is
        // why showInput parses defensively.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("请输入用户ID");
        showInput(context, "搜索用户", input, true, listener);
    }

    private static void showInput(Context context, CharSequence title, final EditText input, final boolean number,
                                  final View.OnClickListener listener) {
        // Built directly instead of through build because it needs the custom input view.
        final AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(title)
                .setCustomView(input)
                .setNegativeButton(CANCEL, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                })
                .setPositiveButton(OK, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        // Trimmed before use: "  42 " becomes "42" and then Integer 42, while "
                        // " becomes empty and leaves the tag null.
                        String text = input.getText().toString().trim();
                        Object tag = null;
                        if (text.length() > 0) {
                            if (!number) {
                                tag = text;
                            } else {
                                try {
                                    // Any text that is not a valid int gives null, including
                                    // digits beyond the int range such as "99999999999".
                                    tag = Integer.valueOf(text);
                                } catch (NumberFormatException e) {
                                    tag = null;
                                }
                            }
                        }
                        // The tag is written on the clicked button view each time, so the listener
                        // must read v.getTag() and not a value stored elsewhere.
                        v.setTag(tag);
                        // Called with no null check, so listener must be supplied.
                        listener.onClick(v);
                    }
                });
        // Lets the dialog be closed without either button; in the shown handlers listener is then
        // never called.
        builder.setCancelable(true);
        builder.show();
    }
}
