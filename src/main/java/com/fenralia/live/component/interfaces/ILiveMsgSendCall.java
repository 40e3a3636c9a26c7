/*
 * Callback that receives one FenraliaIMMsgEntity on each sendMsg call.
 */
package com.fenralia.live.component.interfaces;

import com.fenralia.im.sdk.model.FenraliaIMMsgEntity;

/*
* socket消息回调*/
public interface ILiveMsgSendCall {
    void sendMsg(FenraliaIMMsgEntity imMsgEntity);
}
