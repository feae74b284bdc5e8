/*
 * Serializable holder of order fields: string identifiers, names and descriptions, plus two int
 * quantities, with no logic or validation.
 */
package com.dravevik.loggsdk.logic;

import java.io.Serializable;

public class PayInfo implements Serializable {

    public String orderId;

    public String server_name;

    public String server_id;

    public String role_id;

    public String role_name;

    public String product_name;

    public String product_dec;

    public String product_id;

    public int product_amount;

    public int total_charge;

    public String pay_type;

    public String pay_callback_url;
}
