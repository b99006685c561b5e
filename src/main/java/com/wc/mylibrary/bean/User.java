/*
 * A Serializable holder for a user record whose nested UserinfoBean has only String fields, each
 * with a plain getter and setter. SaveManageHandle stores and reads the UserinfoBean on its own
 * through SaveManager. SaveManager writes it with Gson, so the field names become the JSON keys of
 * the stored value.
 */
package com.wc.mylibrary.bean;

import java.io.Serializable;

/**
 * Login data: {"userinfo": {...}}.
 */
public class User implements Serializable {

    /**
     * This is the wrapper's only field, and the object under the "userinfo" key maps onto it by
     * name.
     */
    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * The class is static, so it can be created and stored without a surrounding User. Being
     * Serializable as well lets it be put into an Intent or Bundle.
     */
    public static class UserinfoBean implements Serializable {
        /**
         * Every field is a String, numeric-looking ones included, so values keep the text they
         * were given and no number parsing happens here.
         */
        private String token;
        private String user_id;
        private String nickname;
        private String avatar;
        private String score;
        private String coupon;
        private String gender;
        private String birthday;
        private String id_card;
        private String group_id;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCoupon() {
            return coupon;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }
    }
}
