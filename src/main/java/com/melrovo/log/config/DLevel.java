/*
 * Defines the log levels V through F, each with a rank from 0 to 5 and a one-letter name.
 * belowThan compares two levels by rank, and match looks a level up by its name.
 */
package com.melrovo.log.config;

/**
 * log级别
 */
public enum DLevel {
    V(0,"V"),
    D(1,"D"),
    I(2,"I"),
    W(3,"W"),
    E(4,"E"),
    F(5,"F");

    /**
     * V is left out of ALL, so match("V") returns null.
     */
    static DLevel[] ALL = { D,I,W,E,F };

    private int level;
    private String name;

    DLevel(int level,String name){
        this.level = level;
        this.name = name;
    }

    /**
     * True when this level's rank is at most the target's. For example, D.belowThan(I) compares 1
     * <= 2 and is true, and I.belowThan(I) is also true. A null target gives false.
     */
    public boolean belowThan(DLevel targetLevel){
        if(targetLevel==null)return false;
        return  level <=  targetLevel.level ;
    }

    public String getName(){
        return name;
    }

    public static DLevel match(String name){
        if(name==null)return null;
        for (DLevel level: ALL){
            if(level.getName().equalsIgnoreCase(name))return level;
        }
        return null;
    }
}
