/*
 * Receives Firebase Cloud Messaging messages as a service; onMessageReceived is the entry point,
 * and its body takes no action on the message.
 */
package com.draneren.chicle.ddayb.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.draneren.chicle.ddayb.util.WidgetUtils;

public class FirebaseMSG extends FirebaseMessagingService {
    private String tag = WidgetUtils.getClassName(this);

    /**
     * 실제 FCM 수신은 여기서 받는다.
     * */
    @Override
    public void onMessageReceived(RemoteMessage message) {
    }
}
