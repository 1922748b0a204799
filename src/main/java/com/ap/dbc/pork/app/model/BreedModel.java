/*
 * Describes one breed or category entry that can also be stored as a row of the "dbc_breed" table
 * through annotations. classid is the key column, and the other annotated fields map to named
 * columns. The unannotated fields carry extra data such as a nested subStr list, a selection flag
 * and quantities. The class is Serializable, so a whole tree, including its lists of BreedModel,
 * can be serialized together.
 */
package com.ap.dbc.pork.app.model;

import com.ap.dbc61.common.model.BaseModel;
import com.garnevo.sqlite.annotation.Column;
import com.garnevo.sqlite.annotation.Id;
import com.garnevo.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Table(name = "dbc_breed")
public class BreedModel extends BaseModel implements Serializable {
    @Id(name = "classid")
    public String classid;
    @Column(name = "bid")
    public String bid;
    @Column(name = "bname")
    public String bname;
    @Column(name = "pid")
    public String pid;
    @Column(name = "pname")
    public String pname;
    @Column(name = "img")
    public String img;
    @Column(name = "pinyin")
    public String pinyin;
    @Column(name = "py")
    public String py;
    @Column(name = "type")
    public int type;
    /**
     * Child entries of the same type, which make the model a tree. This field has no column
     * annotation.
     */
    public List<BreedModel> subStr;
    public boolean select_tag;
    public String unit;
    /**
     * A second list of the same type, declared as an ArrayList. This one is also unannotated.
     */
    public ArrayList<BreedModel> data;
    @Column(name = "name")
    public String name;
    public String eproducetypeOrigin;
    public String id;
    public String qtyStr;
    public String productoid;
    public String productname;
    /**
     * qty holds the amount as a double; qtyStr is a separate String field.
     */
    public double qty;
    public int num;

}
