/*
 * Shows a paged list of diagnosis templates and returns one of them, packed for a client, to the
 * caller. The presenter fills the list through the view callbacks: setup for the first page, push
 * for later pages, showAdd, showDelete and showFailure. Tapping a row remembers its position in
 * prevViewing and opens the viewer. The viewer's PACKED or DELETED result acts on that remembered
 * row. A packed diagnosis comes back through onPackFinished, which stores it under
 * "resultTemplate", the same key that fromResult reads.
 */
package com.norleto.kdietitian.tnecesoc.dietitian.diagnosis;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleto.kdietitian.R;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Template;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.WbToastFactory;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.presenter.DiagnosisTemplatesPresenter;
import com.norleto.kdietitian.tnecesoc.dietitian.diagnosis.view.DiagnosisTemplatesView;

import java.util.List;

import org.parceler.Parcels;

public class DiagnosisTemplatesActivity extends AppCompatActivity
                                        implements BaseQuickAdapter.OnItemClickListener,
                                                   BaseQuickAdapter.RequestLoadMoreListener,
                                                   DiagnosisTemplatesView {
    private DiagnosisTemplatesPresenter presenter;
    private DiagnosisTemplateAdapter adapter;
    /**
     * Position of the row opened in the viewer, or -1 when none is pending; the viewer's result
     * acts on this row.
     */
    private int prevViewing = -1;
    /**
     * Read from the launching intent; null or empty means nothing is packed and the screen just
     * closes with RESULT_OK.
     */
    private String clientId;

    /**
     * Both launchers put the client id under "clientId" and start for a result, so the caller's
     * onActivityResult receives it.
     */
    public static void startForTemplate(Activity activity, int requestCode, String clientId) {
        Intent starter = new Intent(activity, DiagnosisTemplatesActivity.class);
        starter.putExtra("clientId", clientId);
        activity.startActivityForResult(starter, requestCode);
    }

    public static void startForTemplate(Fragment fragment, int requestCode, String clientId) {
        Intent starter = new Intent(fragment.getContext(), DiagnosisTemplatesActivity.class);
        starter.putExtra("clientId", clientId);
        fragment.startActivityForResult(starter, requestCode);
    }

    /**
     * Gives null for a null intent, which is what the caller gets when the screen finished without
     * data; otherwise unwraps the payload put there by onPackFinished.
     */
    public static Diagnosis.Payload fromResult(Intent data) {
        return data == null ? null : Parcels.unwrap(data.getParcelableExtra("resultTemplate"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.NEW_TEMPLATE:
                if (resultCode == Activity.RESULT_OK) {
                    // The editor's new template goes to the presenter, which reports it back
                    // through showAdd.
                    Template template = DiagnosisTemplateEditorActivity.fromResult(data);
                    presenter.add(template);
                }
                break;
            case RequestCode.VIEW_TEMPLATE:
                switch (resultCode) {
                    // These result codes come from the viewer, not the standard Activity codes.
                    case TemplatePackedStates.PACKED:
                        if (prevViewing >= 0 && prevViewing <= adapter.getItemCount()) {
                            // With no client there is nothing to pack, so the screen finishes with
                            // RESULT_OK and no intent, and fromResult then yields null.
                            if(clientId == null || clientId.isEmpty()) {
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // The packed diagnosis is delivered back through the
                                // onPackFinished view callback.
                                presenter.pack(this, prevViewing, clientId);
                            }
                        }
                        break;
                    case TemplatePackedStates.DELETED:
                        // The position must still index an existing row; resetting it afterwards
                        // keeps a later DELETED result from removing another row.
                        if (prevViewing >= 0 && prevViewing < adapter.getItemCount()) {
                            presenter.delete(prevViewing);
                            prevViewing = -1;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnosis_templates);
        // Binding must come before init, which uses listDiagnosisTemplates.
        ButterKnife.bind(this);
        init();
    }

    @Override
    public void onPackFinished(Diagnosis d) {
        Intent intent = new Intent();
        // Wrapped with Parceler under the key that fromResult unwraps.
        intent.putExtra("resultTemplate", Parcels.wrap(d.toPayload()));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Lets the caller tell a back press apart from a pick.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The presenter is created and load is called last, so its callbacks find the adapter already
     * attached to the list.
     */
    private void init() {
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, R.string.title_new_diagnosis);
        clientId = getIntent().getStringExtra("clientId");
        adapter = new DiagnosisTemplateAdapter();
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, listDiagnosisTemplates);
        listDiagnosisTemplates.setLayoutManager( new LinearLayoutManager(this));
        listDiagnosisTemplates.setAdapter(adapter);
        presenter = new DiagnosisTemplatesPresenter(this);
        presenter.load();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Saved so the viewer's result can be applied to this row.
        prevViewing = position;
        DiagnosisTemplateViewerActivity.start(this, (Template) adapter.getItem(position), false, RequestCode.VIEW_TEMPLATE);
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Override
    public void showFailure(String msg) {
        // Marking load-more as failed lets the list leave its loading state after an error.
        Errors.error(msg);
        adapter.loadMoreFail();
    }

    @Override
    public void setup(List<Template> arr) {
        // The first page replaces whatever rows were shown.
        adapter.replaceData(arr);
    }

    @Override
    public void push(List<Template> arr) {
        // An empty page means there is nothing left, so load-more is ended; otherwise the pending
        // load is completed and the page is appended.
        if(arr.isEmpty()) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
            adapter.addData(arr);
        }
    }

    @Override
    public Template get(int i) {
        return adapter.getItem(i);
    }

    @Override
    public void showDelete(int position) {
        adapter.remove(position);
        WbToastFactory.create(R.string.toast_template_deleted).show();
    }

    @Override
    public void showAdd(Template template) {
        adapter.addData(template);
        WbToastFactory.create(R.string.toast_template_added).show();
    }

    @OnClick(R.id.layout_diagnoses_new)
    void onNewDiagnosisClick() {
        DiagnosisTemplateEditorActivity.start(this, RequestCode.NEW_TEMPLATE);
    }

    /**
     * Each row shows only the template's alias.
     */
    private static class DiagnosisTemplateAdapter extends BaseQuickAdapter<Template, BaseViewHolder> {

        private DiagnosisTemplateAdapter() {
            super(R.layout.item_diagnosis_template);
        }

        @Override
        protected void convert(BaseViewHolder helper, Template item) {
            helper.setText(R.id.tv_diagnosis_template_name, item.getAlias());
        }
    }

    /**
     * Distinguishes the editor's result from the viewer's in onActivityResult.
     */
    private class RequestCode {
        static final int NEW_TEMPLATE = 11419;
        static final int VIEW_TEMPLATE = 25252;
    }

    // Result codes returned by the template viewer
    private class TemplatePackedStates {
        static final int PACKED = 1;
        static final int DELETED = 2;
    }

    /**
     * Filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.list_diagnoses)
    RecyclerView listDiagnosisTemplates;
}
