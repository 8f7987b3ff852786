/*
 * Carries a list of capture results that fastjson writes after the base report's fields. Each
 * result holds a program id and then its faces, and each face nests an Age object with value and
 * ageGroup and a Gender object with value. addFace builds one such face and appends it, creating
 * the list on first use. A filled result serializes as
 * {"programId":…,"Face":[{"age":{"value":…,"ageGroup":…},"gender":{"value":…}}]}.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * Face capture results sent up as ISAPI JSON: for each capture the program playing and the faces
 * seen (age, age group, gender).
 */
public class CmdIntelligenceReport extends IsapiReport {
    /**
     * Ordinal 13 places the list after IsapiReport's fields, whose ordinals end at 12.
     */
    @JSONField(name = "CaptureLibResult", ordinal = 13)
    private ArrayList<CaptureLibResult> captureLibResult;

    public ArrayList<CaptureLibResult> getCaptureLibResult() {
        return captureLibResult;
    }

    public void setCaptureLibResult(ArrayList<CaptureLibResult> captureLibResult) {
        this.captureLibResult = captureLibResult;
    }

    @Override
    public String toString() {
        // super.toString ends with ", ", so this field follows it directly.
        return "CmdIntelligenceReport{" + super.toString() + "captureLibResult=" + captureLibResult + '}';
    }

    public static class CaptureLibResult {
        @JSONField(name = "programId", ordinal = 1)
        private String programId;

        /**
         * The JSON key is "Face" even though the field holds a list; the annotation fixes the
         * name, whatever the Java field is called.
         */
        @JSONField(name = "Face", ordinal = 2)
        private ArrayList<Face> faces;

        public String getProgramId() {
            return programId;
        }

        public void setProgramId(String programId) {
            this.programId = programId;
        }

        public ArrayList<Face> getFaces() {
            return faces;
        }

        public void setFaces(ArrayList<Face> faces) {
            this.faces = faces;
        }

        /**
         * Example: addFace(30, g, s) appends one Face whose age value is 30 with group g and whose
         * gender value is s; calling it twice appends two faces in call order.
         */
        public void addFace(int age, String ageGroup, String gender) {
            Face face = new Face();
            Face.Age faceAge = new Face.Age();
            faceAge.setValue(age);
            faceAge.setAgeGroup(ageGroup);
            face.setAge(faceAge);
            Face.Gender faceGender = new Face.Gender();
            faceGender.setValue(gender);
            face.setGender(faceGender);
            // The list stays null until the first addFace or setFaces. After setFaces, addFace
            // appends to the very list that was passed in, because setFaces stores that reference.
            if (faces == null) {
                faces = new ArrayList<>();
            }
            faces.add(face);
        }

        @Override
        public String toString() {
            return "CaptureLibResult{programId=" + programId + ", faces=" + faces + '}';
        }

        public static class Face {
            @JSONField(name = "age", ordinal = 1)
            private Age age;

            @JSONField(name = "gender", ordinal = 2)
            private Gender gender;

            public Age getAge() {
                return age;
            }

            public void setAge(Age age) {
                this.age = age;
            }

            public Gender getGender() {
                return gender;
            }

            public void setGender(Gender gender) {
                this.gender = gender;
            }

            @Override
            public String toString() {
                return "Face{age=" + age + ", gender=" + gender + '}';
            }

            /**
             * value is an int, so an age that is never set serializes as 0 rather than being left
             * out.
             */
            public static class Age {
                @JSONField(name = "value", ordinal = 1)
                private int value;

                @JSONField(name = "ageGroup", ordinal = 2)
                private String ageGroup;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                public String getAgeGroup() {
                    return ageGroup;
                }

                public void setAgeGroup(String ageGroup) {
                    this.ageGroup = ageGroup;
                }

                @Override
                public String toString() {
                    return "Age{value=" + value + ", ageGroup=" + ageGroup + '}';
                }
            }

            public static class Gender {
                @JSONField(name = "value", ordinal = 1)
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                @Override
                public String toString() {
                    return "Gender{value=" + value + '}';
                }
            }
        }
    }
}
