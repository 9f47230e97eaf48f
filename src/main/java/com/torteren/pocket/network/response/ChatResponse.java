/*
 * Chat payload: an id and a list of messages. Each message holds msg text, the int fields readed,
 * touid and uid, and a created_at string. ChatBean also has setters, so messages can be built in
 * code as well as parsed. readed and touid can be set but have no getters, so they cannot be read
 * back through this class.
 */
package com.torteren.pocket.network.response;

import java.util.List;

public class ChatResponse {
    private int id;
    private List<ChatBean> chat;

    public int getId() {
        return id;
    }

    public List<ChatBean> getChat() {
        return chat;
    }

    public static class ChatBean {
        private String msg;
        private int readed;
        private int touid;
        private int uid;
        /**
         * Kept as raw text; any date parsing happens wherever it is read.
         */
        private String created_at;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setReaded(int readed) {
            this.readed = readed;
        }

        public void setTouid(int touid) {
            this.touid = touid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
