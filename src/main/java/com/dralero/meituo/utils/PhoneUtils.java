/*
 * Wraps Android telephony and contacts tasks as static helpers. They can place or dial a call by a
 * "tel:" URI, send an SMS directly through SmsManager with toasts for the send and delivery
 * results, open the messaging app on an "smsto:" URI, and pick a contact and read its mobile
 * number. Picking a contact takes two steps: toChooseContactsList starts the picker with a request
 * code, and the caller's onActivityResult passes the result code and Intent to
 * getChoosedPhoneNumber. None of the methods keep state between calls.
 */
package com.dralero.meituo.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.widget.Toast;

import java.util.List;

public class PhoneUtils {

    //启动拨打电话的Activity
    public static void callPhone(Context context,String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // ACTION_CALL places the call with no user step, so it needs the CALL_PHONE runtime
        // permission; without it the method returns quietly, and nothing is requested or shown.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
            return;
        }
        context.startActivity(intent);
    }

    //启动拨打电话的Activity
    public static void toCallPhoneActivity(Context context,String phone){
        Uri uri = Uri.parse("tel:" + phone);
        // ACTION_DIAL only fills the dialer with the number and leaves the call to the user, so no
        // permission check is done here.
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    //直接发送短信
    public static void sendMessage(final Context mContext, final String strPhone, String message) {
        String SENT_SMS_ACTION = "SENT_SMS_ACTION";
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Both PendingIntents use request code 0 and flags 0; they stay distinct only because
        // their action strings differ.
        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0,
                sentIntent, 0);
        // register the Broadcast Receivers
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context _context, Intent _intent) {
                mContext.unregisterReceiver(this);
                // Only RESULT_OK shows a toast; any other result code falls to default and is
                // ignored.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:

                        Toast.makeText(mContext, "短信发送成功", Toast.LENGTH_SHORT).show();

                        break;
                    default:

                        break;
                }
            }
        }, new IntentFilter(SENT_SMS_ACTION));
        //register for deliver event
        String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
        Intent deliverIntent = new Intent(DELIVERED_SMS_ACTION);
        PendingIntent deliverPI = PendingIntent.getBroadcast(mContext, 0,
                deliverIntent, 0);

        // Fires when a delivery report comes back and toasts the number; like the sent receiver,
        // it handles a single broadcast.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context _context, Intent _intent) {
                mContext.unregisterReceiver(this);
                Toast.makeText(mContext, strPhone + "已经成功接收", Toast.LENGTH_SHORT).show();
            }
        }, new IntentFilter(DELIVERED_SMS_ACTION));
        //send SMS
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts; each part is sent separately
        // to the same number with the same sent and delivery PendingIntents.
        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
            smsManager.sendTextMessage(strPhone, null, text, sentPI, deliverPI);
        }

    }

    //启动发信息的Activity
    public static void toSendMessageActivity(Context context,String phone,String msg){
        // Numbers that fail isGlobalPhoneNumber, such as text with letters, open nothing and give
        // no feedback.
        if(PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            Uri uri = Uri.parse("smsto:" + phone);
            Intent shortMsgIntent = new Intent(Intent.ACTION_VIEW, uri);
            // The "sms_body" extra pre-fills the message text in the messaging app.
            shortMsgIntent.putExtra("sms_body",msg);//短信内容
            context.startActivity(shortMsgIntent);
        }
    }


    public static void toChooseContactsList(Activity activity,int reqCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent,reqCode);
    }

    //从选择联系人的返回结果中取出手机号码
    public static String getChoosedPhoneNumber(Activity activity, int resultCode, Intent data) {
        String phoneNumber = "";
        // Any other result code, such as a cancelled pick, returns the empty string.
        if(Activity.RESULT_OK == resultCode){
            Uri result = data.getData();
            // 获得联系人的ID号
            Cursor cursor = activity.getContentResolver().query(result,null,null,null,null);
            cursor.moveToFirst();
            // The picked contact row carries HAS_PHONE_NUMBER; only a positive value leads to the
            // second query, which reads the phone table by contact id.
            int hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            if(hasPhone > 0) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // 获得联系人的电话号码列表
                Cursor phone = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                if(phone.moveToFirst()){
                    // Every phone row is scanned, and each TYPE_MOBILE number overwrites the one
                    // before, so the last mobile number wins; a contact with only home or work
                    // numbers yields "".
                    while (phone.isAfterLast() == false){
                        int phoneFieldColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int typeFieldColumnIndex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE) ;
                        int phoneType = phone.getInt(typeFieldColumnIndex);
                        String phoneNumStr = phone.getString(phoneFieldColumnIndex);
                        if(phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                            phoneNumber = phoneNumStr;
                        }
                        phone.moveToNext();
                    }
                }
                if(!phone.isClosed())
                    phone.close();
            }
            cursor.close();
        }
        return phoneNumber;
    }

}
