/*
 * Holds an integer status and one DataBean whose six lists each carry named items. DunweiBean and
 * MenjiaBean items have a name and a selected flag, while the other four item types have a name
 * only. All fields are public and the accessors just get or set references, so a list passed to a
 * setter is the same list the getter later returns. Every list is null until assigned, and each
 * selected flag starts false.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class ChooseDataBean {

    public int status;
    public DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Each list may be absent on its own: a null in one says nothing about the others, so
         * check each list before use.
         */
        public List<DunweiBean> dunwei;
        public List<PinpaiBean> pinpai;
        public List<MenjiaBean> menjia;
        public List<ShujuBean> shuju;
        public List<CartypeBean> cartype;
        public List<MenjiatypeBean> menjiatype;

        public List<DunweiBean> getDunwei() {
            return dunwei;
        }

        public void setDunwei(List<DunweiBean> dunwei) {
            this.dunwei = dunwei;
        }

        public List<PinpaiBean> getPinpai() {
            return pinpai;
        }

        public void setPinpai(List<PinpaiBean> pinpai) {
            this.pinpai = pinpai;
        }

        public List<MenjiaBean> getMenjia() {
            return menjia;
        }

        public void setMenjia(List<MenjiaBean> menjia) {
            this.menjia = menjia;
        }

        public List<ShujuBean> getShuju() {
            return shuju;
        }

        public void setShuju(List<ShujuBean> shuju) {
            this.shuju = shuju;
        }

        public List<CartypeBean> getCartype() {
            return cartype;
        }

        public void setCartype(List<CartypeBean> cartype) {
            this.cartype = cartype;
        }

        public List<MenjiatypeBean> getMenjiatype() {
            return menjiatype;
        }

        public void setMenjiatype(List<MenjiatypeBean> menjiatype) {
            this.menjiatype = menjiatype;
        }

        /**
         * selected is false on creation and changes only through setSelected or a direct field
         * write. Nothing here keeps selections exclusive across the list.
         */
        public static class DunweiBean {

            public String name;
            public boolean selected;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * A name-only item, like CartypeBean and MenjiatypeBean. Only the implicit no-argument
         * constructor exists, so set name after creating it.
         */
        public static class PinpaiBean {

            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * The explicit no-argument constructor is needed alongside the name constructor, because
         * declaring any constructor removes Java's default one. Without it, only new
         * MenjiaBean(name) would remain.
         */
        public static class MenjiaBean {

            public String name;
            public boolean selected;

            public MenjiaBean() {
            }

            public MenjiaBean(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /**
         * Has the same constructor pair as MenjiaBean but no selected flag, so selection state for
         * these items cannot be kept on the item itself.
         */
        public static class ShujuBean {

            public String name;

            public ShujuBean() {
            }

            public ShujuBean(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class CartypeBean {

            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        public static class MenjiatypeBean {

            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
