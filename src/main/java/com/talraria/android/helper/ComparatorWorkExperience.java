/*
 * Sorts work experience entries so that later start dates come first: it negates the ascending
 * compareTo of the start dates, which must be non-null.
 */
package com.talraria.android.helper;

import com.talraria.android.model.CardWorkExperienceModel;

import java.util.Comparator;

public class ComparatorWorkExperience implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        int result = 0;
        CardWorkExperienceModel leftModel = (CardWorkExperienceModel) lhs;
        CardWorkExperienceModel rightModel = (CardWorkExperienceModel) rhs;
        result = leftModel.getStartDate().compareTo(rightModel.getStartDate());
        return -result;
    }
}
