/*
 * Fragment that shows search suggestions in a RecyclerView through SearchSuggestionAdapter. It
 * also builds the suggestion set for the client search page. findView creates the adapter, so
 * setDataSource and setSuggestionOnClick work only after the view has been built.
 * clientSearchSuggestions returns a status section and an authentication section. Each suggestion
 * pairs a label with a Client reference holding the search type and the code as a string.
 */
package cn.com.garrivik.app.module.device.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.com.garrivik.app.R;
import cn.com.garrivik.app.model.api.bean.common.ClientCloudInfoOutput;
import cn.com.garrivik.app.module.device.bean.SearchSuggestionBean;
import cn.yw.library.base.BaseFragment;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

public class SearchSuggestionsFragment extends BaseFragment {

    private ArrayList<SearchSuggestionBean> dataSource = new ArrayList<>();

    private SearchSuggestionAdapter adapter;

    /**
     * The field keeps the new list so the fragment and adapter share one instance.
     */
    public void setDataSource(ArrayList<SearchSuggestionBean> dataSource) {
        this.dataSource = dataSource;
        adapter.setDataSource(dataSource);
    }

    public void setSuggestionOnClick(SearchSuggestionAdapter.SuggestionOnClick suggestionOnClick) {
        adapter.setSuggestionOnClick(suggestionOnClick);
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_search_suggestion;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void findView(View view) {
        RecyclerView rvCategories = (RecyclerView) view.findViewById(R.id.recycler_view);
        // COLUMN direction with FLEX_START stacks the section rows vertically from the top.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getAppContext());
        layoutManager.setFlexDirection(FlexDirection.COLUMN);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvCategories.setLayoutManager(layoutManager);
        // The adapter starts with the fragment's current list, empty unless setDataSource ran
        // earlier.
        adapter = new SearchSuggestionAdapter(getAppContext(), dataSource);
        rvCategories.setAdapter(adapter);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void loadNetData() {

    }

    /**
     * 客户端页面搜索的联想词
     */
    public static ArrayList<SearchSuggestionBean> clientSearchSuggestions(Context context) {
        ArrayList<SearchSuggestionBean> dataSource = new ArrayList<>();
        SearchSuggestionBean searchSuggestionBean = new SearchSuggestionBean();
        searchSuggestionBean.section = context.getString(R.string.client_status);
        // Status codes 0 to 6 each become one suggestion, labelled through titleForStatus. For
        // example, status 3 carries Client(clientStatus, "3").
        for (int status = 0; status < 7; status++) {
            SearchSuggestionBean.Suggestion suggestion = new SearchSuggestionBean.Suggestion(ClientCloudInfoOutput.titleForStatus(status, context),
                    new SearchSuggestionBean.Client(SearchSuggestionBean.Client.SearchType.clientStatus, String.valueOf(status)));
            searchSuggestionBean.suggestions.add(suggestion);
        }
        dataSource.add(searchSuggestionBean);

        SearchSuggestionBean authenticationBean = new SearchSuggestionBean();
        authenticationBean.section = context.getString(R.string.client_authentication);
        // These 16 codes are not contiguous, so they are listed explicitly and turned into
        // suggestions in this order. Labels come from checkIdentify, and code 5000 carries
        // Client(authentication, "5000").
        int[] authentications = new int[]{0, 1, 4, 5, 7, 8, 12, 13, 14,
                5000, 5001, 5002, 5003, 5004, 5005, 9999};
        for (int authentication : authentications) {
            SearchSuggestionBean.Suggestion suggestion = new SearchSuggestionBean.Suggestion(ClientCloudInfoOutput.checkIdentify(context, authentication),
                    new SearchSuggestionBean.Client(SearchSuggestionBean.Client.SearchType.authentication, String.valueOf(authentication)));
            authenticationBean.suggestions.add(suggestion);
        }
        dataSource.add(authenticationBean);
        // Sections are returned in a fixed order: status first, then authentication.
        return dataSource;
    }
}
