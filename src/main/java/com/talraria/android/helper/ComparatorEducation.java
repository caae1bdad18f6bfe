/*
 * Sorts education entries so that later start dates come first: it negates the ascending compareTo
 * of the start dates, which must not be null.
 */
package com.talraria.android.helper;

import com.talraria.android.model.CardEducationExperienceModel;

import java.util.Comparator;

public class ComparatorEducation implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        CardEducationExperienceModel leftModel = (CardEducationExperienceModel) lhs;
        CardEducationExperienceModel rightModel = (CardEducationExperienceModel) rhs;
        result = leftModel.getStartDate().compareTo(rightModel.getStartDate());
        return -result;
    }
}
