/*
 * Holds a status code, a message and a list of reviews. Each ResultBean is the review content from
 * Evaluate plus the reviewer's nickname and head_pic. Evaluate is a static type reused outside
 * this class, so editing its fields changes other list types too.
 */
package com.rendador.haoyunwang.bean.store;

import java.util.List;

public class EvaluateListBean {

    public int status;
    public String msg;
    public List<ResultBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ResultBean> getData() {
        return data;
    }

    public void setData(List<ResultBean> data) {
        this.data = data;
    }

    /**
     * Adds who wrote the review (nickname, head_pic) on top of the review content inherited from
     * Evaluate.
     */
    public static class ResultBean extends Evaluate {

        public String nickname;
        public String head_pic;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(String head_pic) {
            this.head_pic = head_pic;
        }
    }

    /**
     * 一条网点评价的内容（评价、评分、图片、时间），网点的评价列表和我的评价（MyEvaluateListBean）共用
     */
    public static class Evaluate {

        public String evaluate;
        /**
         * number is text and may be null. Any score arithmetic needs a parse first.
         */
        public String number;
        /**
         * Up to four images sit in the fixed fields pic1 to pic4 rather than in a list. An unset
         * image stays null, so callers check each field separately.
         */
        public String pic1;
        public String pic2;
        public String pic3;
        public String pic4;
        /**
         * Kept as the text received; any formatting is left to the caller.
         */
        public String add_time;

        public String getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(String evaluate) {
            this.evaluate = evaluate;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPic1() {
            return pic1;
        }

        public void setPic1(String pic1) {
            this.pic1 = pic1;
        }

        public String getPic2() {
            return pic2;
        }

        public void setPic2(String pic2) {
            this.pic2 = pic2;
        }

        public String getPic3() {
            return pic3;
        }

        public void setPic3(String pic3) {
            this.pic3 = pic3;
        }

        public String getPic4() {
            return pic4;
        }

        public void setPic4(String pic4) {
            this.pic4 = pic4;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
