/*
 * Provides a form for submitting the current user's party membership details. initView binds the
 * inputs and click handlers, and initNetWorkTools builds a PartyInfoInvoker wired to
 * AddPartyInfoCallBack. The submit button runs getInputText, which validates the fields and sends
 * them together with the stored user id, token and mobile. The join-time row opens a date picker
 * that fills the join-time text. The callback closes the screen when the server reports success,
 * and otherwise shows a message.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.view.DatePickerDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.PartyInfoInvoker;
import com.fenralia.app.user.model.UserInfo;

import java.util.Calendar;

public class AddPartyInfoActivity extends BaseBackActivity4NoDetail implements View.OnClickListener{

    /**
     * Form inputs read by getInputText. partyNumb is the only one submitted without an emptiness
     * check, so it may be sent as an empty string.
     */
    private EditText partyName,partyID,partyDepart,partyNumb;
    private TextView partyJoinTime;
    private Button sumbit;
    private View partyJoinLayout;

    /**
     * All submissions go through this invoker, and its replies arrive at AddPartyInfoCallBack.
     */
    private PartyInfoInvoker partyDataInvoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Creates the invoker that getInputText calls, so it must run as part of onCreate.
        initNetWorkTools();
    }

    private void initView() {
        setTitle(R.string.party_data);
        partyName = (EditText) Utility.findViewById(mRootView,R.id.party_name);
        partyID = (EditText) Utility.findViewById(mRootView,R.id.party_id);
        partyDepart = (EditText) Utility.findViewById(mRootView,R.id.party_depart);
        partyNumb = (EditText) Utility.findViewById(mRootView,R.id.party_numb);
        partyJoinTime = (TextView) Utility.findViewById(mRootView,R.id.party_joinTime);
        sumbit = (Button) Utility.findViewById(mRootView,R.id.partyBtn);
        partyJoinLayout = Utility.findViewById(mRootView,R.id.party_joinTimeLayout);
        partyJoinLayout.setOnClickListener(this);
        sumbit.setOnClickListener(this);
    }

    private void initNetWorkTools() {
        AddPartyInfoCallBack partyInfoCallBack = new AddPartyInfoCallBack();
        partyDataInvoker = new PartyInfoInvoker(partyInfoCallBack);
    }

    /**
     * Trims each field and checks the required ones in a fixed order: name, ID, department, then
     * join time. The first failure shows its own toast and returns without sending anything.
     */
    private void getInputText() {
        String partyNameText = partyName.getText().toString().trim();
        String partyIDText = partyID.getText().toString().trim();
        String partyDepartText = partyDepart.getText().toString().trim();
        String partyNumbText = partyNumb.getText().toString().trim();
        String partyJoinTimeText = partyJoinTime.getText().toString().trim();
        if (TextUtils.isEmpty(partyNameText)){
            Toast.makeText(this, R.string.partyinfo_nameempty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(partyIDText)){
            Toast.makeText(this, R.string.partyinfo_idnoempty, Toast.LENGTH_SHORT).show();
             return;
        }
        if (TextUtils.isEmpty(partyDepartText)){
            Toast.makeText(this, R.string.partyinfo_partydepempty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(partyJoinTimeText)){
            Toast.makeText(this, R.string.partyinfo_jointimeempty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The ID format is checked only after the four required fields are non-empty. An empty ID
        // therefore gets the empty-field message, not the format message.
        if(!Utility.isPersonID(partyIDText)){
             Toast.makeText(this, R.string.partyinfo_iderror, Toast.LENGTH_SHORT).show();
             return;
        }

        String platformNameText = getResources().getString(R.string.platform_appfactory);
        // The mobile number is not entered on the form; it comes from the stored UserInfo, along
        // with the user id and token.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        String moblieText = userInfo.getMobile();
        partyDataInvoker.addPartyInfo(userInfo.getUserid(),userInfo.getToken(),partyNameText,moblieText
                ,partyIDText,partyDepartText,partyJoinTimeText,partyNumbText,platformNameText);

    }




    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.partyBtn){
              getInputText();
        }
        else if (v.getId()==R.id.party_joinTimeLayout){
            // The picker opens on today's year, month and day.
            Calendar mCalendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(this,0, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker dp, int year, int month, int day) {
                  // Calendar months are zero-based, so month 0 is shown as 01 and month 11 as 12.
                  // The day is discarded, and this year-month text is what gets submitted as the
                  // join time.
                  String timeText = String.format("%d-%02d", year, month+1);
                  partyJoinTime.setText(timeText);
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();


        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_add_party_info;
    }


    class AddPartyInfoCallBack implements DataInvokeCallBack<BaseMessageReciver>{

        @Override
        public void success(BaseMessageReciver o) {
            // On success the screen closes. Otherwise the server's "message" field is shown, which
            // is empty if the key is absent, because optString returns an empty string for a
            // missing key.
            if(o.state) {
                Toast.makeText(AddPartyInfoActivity.this, R.string.submit_partyinfo_succ, Toast.LENGTH_SHORT).show();
                finish();
            }else {
                String msg = o.orginData.optString("message");
                Toast.makeText(AddPartyInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void fault(Object o) {
            // On a request failure a generic message is shown and the screen stays open, so the
            // user can submit again.
            Toast.makeText(AddPartyInfoActivity.this, R.string.submit_partyinfo_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
