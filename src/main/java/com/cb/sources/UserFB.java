package com.cb.sources;

import com.google.api.client.util.Key;

/**
 * Both fields are strings and stay null when their keys are missing from the JSON.
 */
public class UserFB {

    @Key // The GoogleJson Library will parse this @Key
    public String fbValue;
    
    @Key // The GoogleJson Library will parse this @Key
    public String cellID;
   
}
