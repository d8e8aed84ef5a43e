package hzy.app.networklibrary.basbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One row of a cascading picker: a province/city/district of assets/addr.json
 * ([{"id":"110000","name":"北京市","child":[{"id":..,"name":..,"child":[...]}]}]), or an age/height
 * row built in code (letter is the short text shown after picking, selectValue the number it stands
 * for, -1 for "不限").
 */
public class Area implements Serializable {

    private String id = "";
    private String name = "";
    private String letter = "";
    private int selectValue;
    private ArrayList<Area> child = new ArrayList<>();

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter == null ? "" : letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getSelectValue() {
        return selectValue;
    }

    public void setSelectValue(int selectValue) {
        this.selectValue = selectValue;
    }

    public ArrayList<Area> getChild() {
        if (child == null) {
            child = new ArrayList<>();
        }
        return child;
    }

    public void setChild(ArrayList<Area> child) {
        this.child = child;
    }


    /**
     * The text the picker shows for this row.
     */
    @Override
    public String toString() {
        return name;
    }
}
