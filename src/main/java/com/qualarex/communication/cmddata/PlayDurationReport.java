/*
 * Report that adds one program's play statistics to the IsapiReport fields for fastjson output.
 * JSONField names set each JSON key and ordinal orders the keys, so the program object is written
 * under ProgramPlayDuration with its id, duration, count and per-material list in that order.
 * Callers build a ProgramPlayDuration, fill its MaterialList entries and attach it with
 * setProgramPlayDuration before serializing.
 */
package com.qualarex.communication.cmddata;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PlayDurationReport extends IsapiReport {
    /**
     * Ordinal 13 places this key after any parent fields with lower ordinals when fastjson sorts
     * the output.
     */
    @JSONField(name ="ProgramPlayDuration",ordinal = 13)
    private ProgramPlayDuration programPlayDuration;

    public ProgramPlayDuration getProgramPlayDuration() {
        return programPlayDuration;
    }

    public void setProgramPlayDuration(ProgramPlayDuration programPlayDuration) {
        this.programPlayDuration = programPlayDuration;
    }

    @Override
    public String toString() {
        // No separator is added between the parent's text and programPlayDuration=.
        return "PlayDurationReport{"+
                super.toString()+
                "programPlayDuration=" + programPlayDuration +
                '}';
    }

    public static class ProgramPlayDuration {
        @JSONField(name = "programId", ordinal = 1)
        private int programId;

        @JSONField(name = "playDuration", ordinal = 2)
        private int playDuration;

        @JSONField(name = "playCount", ordinal = 3)
        private int playCount;

        /**
         * MaterialList here resolves to the nested class below, which shadows the package-level
         * MaterialList of the same name. Entries therefore carry ids and counts rather than
         * material content.
         */
        @JSONField(name = "MaterialList", ordinal = 4)
        private List<MaterialList> materialList;

        public void setProgramId(int programId) {
            this.programId = programId;
        }

        public int getProgramId() {
            return programId;
        }

        public void setPlayDuration(int playDuration) {
            this.playDuration = playDuration;
        }

        public int getPlayDuration() {
            return playDuration;
        }

        public void setPlayCount(int playCount) {
            this.playCount = playCount;
        }

        public int getPlayCount() {
            return playCount;
        }

        public void setMaterialList(List<MaterialList> materialList) {
            this.materialList = materialList;
        }

        public List<MaterialList> getMaterialList() {
            return materialList;
        }

        @Override
        public String toString() {
            // Numbers are quoted for reading only, and the material list is left out, e.g.
            // ProgramPlayDuration{programId='5', playDuration='30', playCount='2'}.
            return "ProgramPlayDuration{" +
                    "programId='" + programId + '\'' +
                    ", playDuration='" + playDuration + '\'' +
                    ", playCount='" + playCount + '\'' +
                    '}';
        }

        /**
         * Per-material figures, written as materialId, playDuration and playCount in that key
         * order.
         */
        public static class MaterialList {
            @JSONField(name = "materialId", ordinal = 1)
            private int materialId;
            @JSONField(name = "playDuration", ordinal = 2)
            private int playDuration;
            @JSONField(name = "playCount", ordinal = 3)
            private int playCount;

            public void setMaterialId(int materialId) {
                this.materialId = materialId;
            }

            public int getMaterialId() {
                return materialId;
            }

            public void setPlayDuration(int playDuration) {
                this.playDuration = playDuration;
            }

            public int getPlayDuration() {
                return playDuration;
            }

            public void setPlayCount(int playCount) {
                this.playCount = playCount;
            }

            public int getPlayCount() {
                return playCount;
            }

            @Override
            public String toString() {
                return "MaterialList{" +
                        "materialId='" + materialId + '\'' +
                        ", playDuration='" + playDuration + '\'' +
                        ", playCount='" + playCount + '\'' +
                        '}';
            }
        }
    }
}
