/*
 * Holds an id and a name, stored through the sqlite annotations in table dbc_HistoryCardNumber,
 * keyed by column dbcId.
 */
package com.ap.dbc61.common.model;

import com.garnevo.sqlite.annotation.Column;
import com.garnevo.sqlite.annotation.Id;
import com.garnevo.sqlite.annotation.Table;

import java.io.Serializable;

@Table(name = "dbc_HistoryCardNumber")
public class HistoryCardNumber implements Serializable{
    @Id(name = "dbcId")
    public String id;
    @Column(name = "name")
    public String name;
}
