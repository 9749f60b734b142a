/*
 * Lets any bean expose its date as a string through one getter.
 */
package com.briberen.generalibrary.beans;

/**
 * A bean that carries a date string, read by DateUtils.getDataDate.
 */
public interface IDataDate {
    String getDateStr();
}
