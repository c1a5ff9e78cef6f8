/*
 * Shows a searchable, paged list of one user's diagnoses. onCreate runs through onCreateAdvice,
 * which either restarts the whole process or runs onCreateBody. onCreateBody binds views, attaches
 * the toolbar and calls init, which wires the presenter, the search box and the list adapter, then
 * asks for the first page. The presenter answers through onReplace for a new result set, onAdd for
 * a further page and onError. The adapter's load-more callback and the keyboard's search action
 * call back into the presenter, and the user id arrives as the "username" extra that startMe
 * writes.
 */
package com.norleto.kdietitian.ralnolia.dietitian;

import com.norleto.kdietitian.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.norleto.kdietitian.ralnolia.KDApplication;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarter;
import com.norleto.kdietitian.ralnolia.aspect.restarter.WbRestarterAspect;
import com.norleto.kdietitian.ralnolia.bean.diagnosis.Diagnosis;
import com.norleto.kdietitian.ralnolia.dietitian.adapter.DiagnosisHistoryAdapter;
import com.norleto.kdietitian.ralnolia.dietitian.contract.DiagnosisHistoryContract;
import com.norleto.kdietitian.ralnolia.dietitian.presenter.DiagnosisHistoryPresenter;
import com.norleto.kdietitian.ralnolia.global.Errors;
import com.norleto.kdietitian.ralnolia.util.InputManager;
import com.norleto.kdietitian.ralnolia.util.WbToolbarPlugin;
import com.norleto.kdietitian.tnecesoc.util.BlankItemDecoration;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

public class DiagnosisHistoryActivity extends AppCompatActivity
        implements EditText.OnEditorActionListener
        , BaseQuickAdapter.RequestLoadMoreListener
        , DiagnosisHistoryContract.View {

    /**
     * Describes the execution of onCreate(Bundle). The static block fills it before any instance
     * exists, and onCreate reads it on every call.
     */
    private static JoinPoint.StaticPart onCreateJoinPointPart = null;

    private static final String TAG = DiagnosisHistoryActivity.class.getSimpleName();

    static {
        initJoinPoints();
    }

    private Unbinder unbinder;

    @BindView(R.id.diagnosis_history_list)
    RecyclerView diagnosisList;
    @BindView(R.id.search_text)
    EditText searchText;

    /**
     * Filled by ButterKnife.bind in onCreateBody and handed to the adapter in init, so it is null
     * until binding has run.
     */
    @BindString(2131689812)
    String dateFormat;

    /**
     * Fills at bind time like the other bound fields; the three colours are passed unchanged to
     * the adapter, which uses them for highlighted and plain text.
     */
    @ColorInt
    @BindColor(2131099742)
    int highlightBackgroundColor;
    @ColorInt
    @BindColor(2131099741)
    int contentTextColorPrimary;
    @ColorInt
    @BindColor(2131099740)
    int contentTextColorDefault;

    /**
     * Both adapter and presenter are created in init, and every view callback below uses them, so
     * they must not be reached before onCreateBody finishes.
     */
    private DiagnosisHistoryAdapter adapter;

    private DiagnosisHistoryContract.Presenter presenter;

    private static void initJoinPoints() {
        Factory factory = new Factory("DiagnosisHistoryActivity.java", DiagnosisHistoryActivity.class);
        onCreateJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.norleto.kdietitian.ralnolia.dietitian.DiagnosisHistoryActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 64);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The same join point carries this activity and the bundle, and it is passed both as the
        // plain and as the proceeding join point.
        JoinPoint point = Factory.makeJP(onCreateJoinPointPart, this, this, savedInstanceState);
        onCreateAdvice(this, savedInstanceState, point, WbRestarterAspect.aspectOf(),
                (ProceedingJoinPoint) point);
    }

    // 应用未正常启动时重启进程，否则执行 onCreate
    private static Object onCreateAdvice(DiagnosisHistoryActivity activity, Bundle savedInstanceState,
            JoinPoint thisJoinPoint, WbRestarterAspect aspectInstance, ProceedingJoinPoint joinPoint) {
        // Reads the WbRestarter annotation from the reflected onCreate method named in the join
        // point's signature.
        WbRestarter wbRestarter = ((MethodSignature) joinPoint.getSignature()).getMethod()
                .getAnnotation(WbRestarter.class);
        // There are three cases. If onCreate is annotated, the started flag is set and the body
        // runs. If it is not annotated and started is still false, the flag is set and the process
        // restarts without running the body. Otherwise the body runs. For example, a fresh process
        // that opens this screen first, with started false, is restarted instead of showing the
        // list.
        if (wbRestarter != null) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            // The first argument of the join point is the savedInstanceState packed in onCreate.
            activity.onCreateBody((Bundle) joinPoint.getArgs()[0], joinPoint);
        } else if (!WbRestarterAspect.ajc$inlineAccessFieldGet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started()) {
            WbRestarterAspect.ajc$inlineAccessFieldSet$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$com_norleto_kdietitian_ralnolia_aspect_restarter_WbRestarterAspect$started(true);
            // The body is skipped on this path, so super.onCreate is never called and the bound
            // fields stay null.
            ProcessPhoenix.triggerRebirth(KDApplication.getInstance());
        } else {
            activity.onCreateBody((Bundle) joinPoint.getArgs()[0], joinPoint);
        }
        return null;
    }

    void onCreateBody(Bundle savedInstanceState, JoinPoint joinPoint) {
        // super.onCreate has to come before setContentView and view binding.
        super.onCreate(savedInstanceState);
        setContentView(2131427399);

        // Binding only finds views after setContentView has run; the returned unbinder is released
        // in onDestroy.
        unbinder = ButterKnife.bind(DiagnosisHistoryActivity.this);

        // 使用工具栏插件
        WbToolbarPlugin.attach(this);
        WbToolbarPlugin.setToolbarTitle(this, 2131689811);

        // init needs the bound views and resources, so it runs last.
        init();
    }

    /**
     * The id is stored under "username", the same key init reads back, so the two keys must stay
     * equal.
     */
    public static void startMe(Context context, String userId) {
        Intent intent = new Intent(context, DiagnosisHistoryActivity.class);
        intent.putExtra("username", userId);
        context.startActivity(intent);
    }

    private void init() {

        InputManager.hideAllSoftInput(DiagnosisHistoryActivity.this);

        String userId = getIntent().getStringExtra("username");

        // The presenter receives this activity as its view and the id from the intent, which is
        // null when the extra is absent.
        presenter = new DiagnosisHistoryPresenter(this, userId);

        searchText.setOnEditorActionListener(this);

        adapter = new DiagnosisHistoryAdapter(
                dateFormat,
                highlightBackgroundColor,
                contentTextColorPrimary,
                contentTextColorDefault
        );

        // Registers load-more against the RecyclerView; the adapter then calls
        // onLoadMoreRequested, which asks the presenter for the next page.
        adapter.setOnLoadMoreListener(this, diagnosisList);

        diagnosisList.setLayoutManager(new LinearLayoutManager(this));
        diagnosisList.addItemDecoration(new BlankItemDecoration(this, 2131165341));
        diagnosisList.setAdapter(adapter);

        // Fetching comes last because results arrive through onReplace and onAdd, which use the
        // adapter set up above.
        presenter.initialFetch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null when the restart branch skipped onCreateBody.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onReplace(List<Diagnosis> data, String currentKey) {
        // Sets the highlight key before the data, so the new rows bind with it; the scroll to the
        // top is needed because the whole list was replaced.
        adapter.shouldHighlightStrings(currentKey);
        adapter.setNewData(data);
        diagnosisList.scrollToPosition(0);
    }

    @Override
    public void onAdd(List<Diagnosis> data, String currentKey) {
        adapter.shouldHighlightStrings(currentKey);
        // A null or empty page ends loading for good. Otherwise rows are appended and the current
        // load is marked complete, so another one can be requested.
        if (data == null || data.isEmpty()) adapter.loadMoreEnd();
        else {
            adapter.addData(data);
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onError(String error) {
        Errors.error(error);
        // Marks the pending load as failed after the message is shown.
        adapter.loadMoreFail();
    }

    @Override
    public void onLoadMoreRequested() {
        presenter.loadMore();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the search, done or send IME actions, or when Enter is released. Enter's
        // key-down is ignored, so one press does not search twice.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_SEND
                || (event != null  && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_UP == event.getAction())) {
            // Starts a fresh search with the whole current text, then hides the keyboard.
            presenter.initialSearch(v.getText().toString());
            InputManager.hideSoftInput(searchText);
        }
        // Returning false leaves the editor's default handling in place.
        return false;
    }
}
