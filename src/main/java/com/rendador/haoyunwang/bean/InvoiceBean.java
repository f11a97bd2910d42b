/*
 * Holds a response of int status, msg text and a list of ResultBean invoice entries. Each entry is
 * a flat set of eight strings: invoice_id, type, account_name, duty, phone, yadd, bank_name and
 * account_bank. All fields start null except status, which starts at 0, and every field is
 * reachable both directly and through its getter and setter.
 */
package com.rendador.haoyunwang.bean;

import java.util.List;

public class InvoiceBean {

    public int status;
    public String msg;
    public List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * invoice_id is kept as text; an id such as "12" must be parsed before any numeric use,
         * and a null id throws there.
         */
        public String invoice_id;
        /**
         * type is a String, not an int, so comparisons need equals against the textual value; ==
         * between strings compares references and would usually miss.
         */
        public String type;
        public String account_name;
        public String duty;
        public String phone;
        public String yadd;
        public String bank_name;
        public String account_bank;

        public String getInvoice_id() {
            return invoice_id;
        }

        public void setInvoice_id(String invoice_id) {
            this.invoice_id = invoice_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getDuty() {
            return duty;
        }

        public void setDuty(String duty) {
            this.duty = duty;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getYadd() {
            return yadd;
        }

        public void setYadd(String yadd) {
            this.yadd = yadd;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getAccount_bank() {
            return account_bank;
        }

        public void setAccount_bank(String account_bank) {
            this.account_bank = account_bank;
        }
    }
}
