/*
 * Shows a confirmation screen for two identifiers passed in by start, masking both before display.
 * onCreate binds the two text views first and only then calls showMaskedIds, which reads the
 * extras and writes into those views, so that order is required.
 */
package com.quadania.bigbang.app.hey.ui.charge.exchange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.quadania.bigbang.app.hey.R;
import com.quadania.bigbang.app.hey.app.BaseActivity;

public class UserIdEditSucActivity extends BaseActivity {
    private TextView nameView;
    private TextView idView;
    
    public static void start(Context context, String heyId,String zetHeyId) {
        Intent intent = new Intent(context, UserIdEditSucActivity.class);
        intent.putExtra("EDIT_ID_EDIT_SUC_NAME", heyId);
        intent.putExtra("EDIT_ID_EDIT_SUC_ID", zetHeyId);
        context.startActivity(intent);
    }

    /**
     * The name keeps only its last character and every earlier one becomes an asterisk: "abc"
     * becomes "**c", and a one-character name shows unchanged. The id keeps its first and last
     * characters: "12345" becomes "1***5", "12" stays "12" and "1" stays "1". An empty or missing
     * extra leaves its view untouched.
     */
    private void showMaskedIds() {
        Intent intent = getIntent();
        if (null != intent) {
            final String name = getIntent().getStringExtra("EDIT_ID_EDIT_SUC_NAME");
            final String id = getIntent().getStringExtra("EDIT_ID_EDIT_SUC_ID");

            /* name */
            if (!TextUtils.isEmpty(name)) {
                int nameLen = name.length();

                StringBuffer showName = new StringBuffer();

                String lastNameChar = name.substring(nameLen - 1, nameLen);
                while (--nameLen > 0) {
                    showName.append("*");
                }
                showName.append(lastNameChar);
                nameView.setText(showName.toString());
            }

            /* id */
            if (!TextUtils.isEmpty(id)) {
                int idLen = id.length();

                String firstIdChar = id.substring(0, 1);
                String lastIdChar = id.substring(idLen - 1, idLen);

                StringBuffer showIdName = new StringBuffer();
                showIdName.append(firstIdChar);

                // Without this check a one-character id would print twice, as "11", because its
                // first and last characters are the same.
                if (idLen > 1) {
                    while (--idLen > 1)
                        showIdName.append("*");
                    showIdName.append(lastIdChar);
                }

                idView.setText(showIdName.toString());
            }
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_id_edit_suc_activity);
        bindViews();
        showMaskedIds();
    }
    
    private void bindViews() {
        nameView = (TextView) findViewById(R.id.name);
        idView = (TextView) findViewById(R.id.id);
    }
}
