/*
 * Builds option lists for the gender and age filters. Each list starts with id "0" carrying the
 * caller's label for all, followed by fixed options numbered from "1". Every call returns new
 * objects.
 */
package com.pelbelia.main.condition;

import com.pelbelia.common.bean.ConditionLevel;

/**
 * 筛选条件
 */

public class ConditionLevels {

    public static ConditionLevel[] genderLevels(String allLabel) {
        return new ConditionLevel[]{
                new ConditionLevel("0", allLabel),
                new ConditionLevel("1", "男生"),
                new ConditionLevel("2", "女生"),
        };
    }

    public static ConditionLevel[] ageLevels(String allLabel) {
        return new ConditionLevel[]{
                new ConditionLevel("0", allLabel),
                new ConditionLevel("1", "70后"),
                new ConditionLevel("2", "80后"),
                new ConditionLevel("3", "90后"),
                new ConditionLevel("4", "00后"),
                new ConditionLevel("5", "10后"),
        };
    }

    /**
     * Same id and label as the first entry of both lists, so it can stand for any filter that is
     * reset to all.
     */
    public static ConditionLevel defaultLevel(String allLabel) {
        return new ConditionLevel("0", allLabel);
    }
}
