package com.rendador.haoyunwang.bean;

public class MenJiaBean {

    public static class DataBean {

        public static class TypeBean {

            public String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public static class HeightBean {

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
}
