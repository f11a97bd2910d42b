/*
 * Holds an integer status, a msg string and one ResultBean of text fields for title, several _pic
 * values, unit, shipping and more, plus a list sp of ColorBean entries. Each ColorBean pairs id,
 * color and money strings with two ints, num and selectNum. Fields are public and the accessors
 * only get or set references, so no rule links selectNum to num and nothing bounds either.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class CrazyShopDetailBean {

    public int status;
    public String msg;
    /**
     * A single object, not a list. It is null until set, so check it before reading its fields.
     */
    public ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        public String title;
        public String zm_pic;
        /**
         * zm_pic, cm_pic, czt_pic and nb_pic are four separate strings, and any of them may be
         * null while the others are set.
         */
        public String cm_pic;
        public String czt_pic;
        public String nb_pic;
        /**
         * num is a String here but ColorBean.num is an int, so values cannot be compared or copied
         * between them without conversion.
         */
        public String num;
        public String unit;
        public String shipping;
        public String description;
        /**
         * freight, postage and bzzj are text, so totals built from them need parsing that allows
         * for null.
         */
        public String freight;
        public String maxmin;
        public String specification;
        public String postage;
        public String bzzj;
        public String category;
        public String condition;
        /**
         * The getter returns this same list, so changing selectNum on an element changes the state
         * stored in this bean.
         */
        public List<ColorBean> sp;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getZm_pic() {
            return zm_pic;
        }

        public void setZm_pic(String zm_pic) {
            this.zm_pic = zm_pic;
        }

        public String getCm_pic() {
            return cm_pic;
        }

        public void setCm_pic(String cm_pic) {
            this.cm_pic = cm_pic;
        }

        public String getCzt_pic() {
            return czt_pic;
        }

        public void setCzt_pic(String czt_pic) {
            this.czt_pic = czt_pic;
        }

        public String getNb_pic() {
            return nb_pic;
        }

        public void setNb_pic(String nb_pic) {
            this.nb_pic = nb_pic;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getShipping() {
            return shipping;
        }

        public void setShipping(String shipping) {
            this.shipping = shipping;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getMaxmin() {
            return maxmin;
        }

        public void setMaxmin(String maxmin) {
            this.maxmin = maxmin;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }

        public String getBzzj() {
            return bzzj;
        }

        public void setBzzj(String bzzj) {
            this.bzzj = bzzj;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public List<ColorBean> getSp() {
            return sp;
        }

        public void setSp(List<ColorBean> sp) {
            this.sp = sp;
        }

        /**
         * Instances start with num and selectNum at 0 and the strings null, and only the implicit
         * constructor exists.
         */
        public static class ColorBean {

            public String id;
            public String color;
            /**
             * money is a string, so multiplying it by selectNum means parsing it first: for "12.5"
             * and selectNum 2, that gives 25.0.
             */
            public String money;
            public int num;
            /**
             * An ordinary int whose setter accepts any value, including negatives or values above
             * num, and nothing here clamps it. For example, with num 3, setSelectNum(5) still
             * stores 5.
             */
            public int selectNum;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getSelectNum() {
                return selectNum;
            }

            public void setSelectNum(int selectNum) {
                this.selectNum = selectNum;
            }
        }
    }
}
