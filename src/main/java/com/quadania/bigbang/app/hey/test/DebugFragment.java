/*
 * A bottom dialog for debugging that shows the stored user info, phone number, device id and
 * current base URL, and lists every ServerEnvironment. Picking a different server saves its URL in
 * AccountStore, pushes it to BaseApiClient and then restarts the app process. restartApp schedules
 * the package's launch intent with AlarmManager and exits, so it runs only after the new URL has
 * been stored.
 */
package com.quadania.bigbang.app.hey.test;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadania.bigbang.lib.core.util.ScreenInfo;
import com.quadania.bigbang.base.core.util.ToastUtil;
import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.api.BaseApiClient;
import com.quadania.bigbang.app.hey.content.SettingsHelper;
import com.quadania.bigbang.app.hey.d.ServerEnvironment;
import com.quadania.bigbang.app.hey.image.AccountStore;
import com.quadania.bigbang.app.hey.ui.widget.BottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class DebugFragment extends BottomDialogFragment {

    /**
     * Returns without doing anything when getActivity() gives null, because every later step reads the
     * package manager, package name and alarm service through it.
     */
    private void restartApp() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        PendingIntent restartIntent = PendingIntent.getActivity(getActivity(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // The alarm is set 500 ms ahead and System.exit follows at once, so AlarmManager starts
        // the launch activity again after this process is gone; FLAG_ONE_SHOT lets the
        // PendingIntent be used only once.
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
        System.exit(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.aa_debug_fragment;
    }

    @Override
    public void initViews(View v) {
        TextView tv_info = (TextView) v.findViewById(R.id.user_info);
        tv_info.setText(SettingsHelper.getString("key_user_info", ""));
        TextView tv_phone = (TextView) v.findViewById(R.id.user_phone_number);
        String s1 = AccountStore.getInstance().getPhoneNumber();
        tv_phone.setText("电话：" + s1);
        TextView tv_deviceid = (TextView) v.findViewById(R.id.user_deviceid);
        // The listener reads the device id again at click time, copies it as plain text to the
        // clipboard, then shows a toast.
        tv_deviceid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", ScreenInfo.getDeviceId(getContext()));
                cm.setPrimaryClip(clipData);
                ToastUtil.show("已经复制到黏贴板");
            }
        });
        tv_deviceid.setText(ScreenInfo.getDeviceId(getContext()));
        // Captured once when the views are built; later taps compare against this value, not
        // against whatever AccountStore holds at that moment.
        final String url = AccountStore.getInstance().getBaseUrl();
        TextView tv_base_url = (TextView) v.findViewById(R.id.base_url);

        tv_base_url.setText(url);

        final ListView urlList = (ListView) v.findViewById(R.id.url_list);
        final ServerEnvironment[] servers = ServerEnvironment.values();
        final List<String> sourc = new ArrayList<>();
        // Rows are built in the enum's declaration order, so a list position indexes straight into
        // servers.
        for (ServerEnvironment server : servers) {
            sourc.add(server.getLabel() + "  :  " + server.getUrl());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.aa_debug_fragment_list_item, sourc);
        urlList.setAdapter(adapter);
        urlList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, final long id) {
                String new_url = servers[position].getUrl();
                if(!url.equals(new_url)) {
                    AccountStore.getInstance().setBaseUrl(new_url);
                    // The client is given the value read back from AccountStore, so it sees
                    // exactly what was stored.
                    BaseApiClient.setBaseUrl(AccountStore.getInstance().getBaseUrl());
                    // restartApp runs 500 ms later and its alarm fires about 500 ms after the
                    // exit, so the relaunch comes roughly a second after the tap.
                    urlList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartApp();
                        }
                    },500);
                } else {
                    ToastUtil.show("你已切得到该地址了");
                }
            }
        });

    }
}
