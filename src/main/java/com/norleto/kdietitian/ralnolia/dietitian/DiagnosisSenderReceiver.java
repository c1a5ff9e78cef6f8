/*
 * A broadcast receiver that forwards each intent to its OnSendListener, choosing by Type: send
 * decodes a diagnosis payload through DiagnosisTemplatesActivity.fromResult and passes it on,
 * while choose only notifies.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.DiagnosisTemplatesActivity;

/**
 *
 * Diagnosis Template Receiver
 *  - 此类已弃用
 **/
@Deprecated
public class DiagnosisSenderReceiver extends BroadcastReceiver {

    private OnSendListener listener;
    private Type type;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens while no listener is held.
        if (null != listener) {
            switch (type) {
                case send:
                    Diagnosis.Payload payload = DiagnosisTemplatesActivity.fromResult(intent);
                    listener.onSend(payload);
                    break;
                case choose:
                    listener.onChoose();
                    break;
                default:
                    break;
            }
        }
    }

    public interface OnSendListener {
        void onSend(Diagnosis.Payload payload);
        void onChoose();
    }

    public enum Type {
        send, choose
    }
}
