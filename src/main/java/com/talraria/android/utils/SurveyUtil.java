/*
 * Picks the answer text for a question's options, reading the sales field when viewProperty is
 * "SALE" and the user field when it is "USER". Both methods return the first option whose chosen
 * field is non-empty. They return "" when no option matches, when the list is null or empty, or
 * when viewProperty is any other value. The three-argument form also adds the matched option's id
 * to the caller's list.
 */
package com.talraria.android.utils;

import com.talraria.android.helper.StringUtil;
import com.cyvato.spfs.client.model.Option;

import java.util.List;

/**
 * SurveyUtil
 */
public class SurveyUtil {
    public static String getSalesAnswer(List<Option> optionList, String viewProperty) {
        String answer = "";
        if (optionList != null && optionList.size() > 0) {
            // viewProperty must be non-null once the list has options, since equals is called on
            // it; with an empty list it is never read.
            if (viewProperty.equals("SALE")) {
                for (int i = 0; i < optionList.size(); i++) {
                    if (!StringUtil.isEmpty(optionList.get(i).getSales())) {
                        answer = optionList.get(i).getSales();
                        return answer;
                    }
                }
            } else if (viewProperty.equals("USER")) {
                for (int i = 0; i < optionList.size(); i++) {
                    if (!StringUtil.isEmpty(optionList.get(i).getUser())) {
                        answer = optionList.get(i).getUser();
                        return answer;
                    }
                }
            }
        }
        return answer;
    }

    public static String getSalesAnswer(List<Option> optionList, String viewProperty, List<Integer> ints) {
        String answer = "";
        if (optionList != null && optionList.size() > 0) {
            if (viewProperty.equals("SALE")) {
                for (int i = 0; i < optionList.size(); i++) {
                    if (!StringUtil.isEmpty(optionList.get(i).getSales())) {
                        answer = optionList.get(i).getSales();
                        // At most one id is added per call and none when nothing matches, so the
                        // caller can detect a match by the list growing.
                        ints.add(optionList.get(i).getOptionId());
                        return answer;
                    }
                }
            } else if (viewProperty.equals("USER")) {
                for (int i = 0; i < optionList.size(); i++) {
                    if (!StringUtil.isEmpty(optionList.get(i).getUser())) {
                        answer = optionList.get(i).getUser();
                        ints.add(optionList.get(i).getOptionId());
                        return answer;
                    }
                }
            }
        }
        return answer;
    }
}
