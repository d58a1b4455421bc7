/*
 * Builds display names from the category list for CasePopAdapter while keeping the full objects,
 * so getItem returns the RepositoryClasslyResultJson at a position instead of its name.
 */
package com.dorrevio.xwpatient.adapter;

import android.content.Context;

import com.dorrevio.xwpatient.json.RepositoryClasslyResultJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：知识库全部分类弹窗适配器，列出分类名称，标出当前分类
 */
public class RepositoryClassifyListAdapter extends CasePopAdapter {

    private List<RepositoryClasslyResultJson> classlys;

    public RepositoryClassifyListAdapter(Context context, List<RepositoryClasslyResultJson> classlys, int select) {
        // The names are computed in a static helper because instance fields cannot be used before
        // super returns.
        super(context, typeNames(classlys), select);
        this.classlys = classlys;
    }

    /**
     * List order is kept, so the name at index i matches classlys at index i. A null list throws
     * NullPointerException.
     */
    private static List<String> typeNames(List<RepositoryClasslyResultJson> classlys) {
        List<String> names = new ArrayList<>();
        for (RepositoryClasslyResultJson classly : classlys) {
            names.add(classly.getTypeName());
        }
        return names;
    }

    @Override
    public Object getItem(int position) {
        return classlys.get(position);
    }
}
