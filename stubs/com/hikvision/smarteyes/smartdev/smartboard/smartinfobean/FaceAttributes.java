/*
 * Stand-in for the face attributes of the face service (vendor face SDK, not available here).
 * gender: 0 unknown, 1 male, 2 female (the camera SDK's coding); age_stage: 0..5 from child to old.
 */
package com.hikvision.smarteyes.smartdev.smartboard.smartinfobean;

public class FaceAttributes {
    private final int age;
    private final int age_stage;
    private final int gender;

    public FaceAttributes(int age, int age_stage, int gender) {
        this.age = age;
        this.age_stage = age_stage;
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public int getAge_stage() {
        return age_stage;
    }

    public int getGender() {
        return gender;
    }
}
