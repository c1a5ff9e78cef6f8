/*
 * Callbacks used by the template presenter: setup and push take the first page and each later
 * page, get finds a template by list position, and showAdd, showDelete and onPackFinished report
 * finished requests.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.view;

import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.tnecesoc.util.BaseView;

import java.util.List;

public interface DiagnosisTemplatesView extends BaseView {
    void setup(List<Template> templates);
    void push(List<Template> templates);

    Template get(int position);
    void showAdd(Template template);
    void showDelete(int position);

    void onPackFinished(Diagnosis diagnosis);
}
