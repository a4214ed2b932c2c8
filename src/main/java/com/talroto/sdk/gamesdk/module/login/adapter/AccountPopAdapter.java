/*
 * Feeds a popup list of saved accounts. Each row shows the vname and a delete icon, which removes
 * the account from the stored file and from the list, then redraws.
 */
package com.talroto.sdk.gamesdk.module.login.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LayoutUtil;

import java.util.List;

public class AccountPopAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so deletions in getView also change the list the caller passed in or set.
     */
    private List<UserInfoBean> mAccountList;
    public AccountPopAdapter(Context context, List<UserInfoBean> mList){
        this.mContext = context;
        this.mAccountList = mList;
    }

    public void setList(List<UserInfoBean> mList){
        this.mAccountList = mList;
    }

    @Override
    public int getCount() {
        return mAccountList != null ? mAccountList.size() : 0 ;
    }

    @Override
    public Object getItem(int position) {
        return mAccountList != null ? mAccountList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null){

            // The cast requires mContext to be an Activity, otherwise it throws
            // ClassCastException; layout and view ids are looked up by name.
            convertView = ((Activity)mContext).getLayoutInflater().inflate(LayoutUtil.getIdByName("sim_account_item", "layout", mContext),null);
            viewHolder = new ViewHolder();
            viewHolder.name = convertView.findViewById(LayoutUtil.getIdByName("account", "id", mContext));
            viewHolder.delete = convertView.findViewById(LayoutUtil.getIdByName("delete", "id", mContext));

            // The holder is kept on the row so recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.name.setFocusable(false);
        viewHolder.name.setText(mAccountList.get(position).getVname());

        viewHolder.delete.setFocusable(false);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file entry is deleted by uname although the row shows vname. The item is
                // then removed at the position captured when this row was bound, and
                // notifyDataSetChanged rebinds rows so later positions shift down by one.
                new AccountTools(mContext).delAccountFromFile(mContext,mAccountList.get(position).getUname());

                mAccountList.remove(position);

                notifyDataSetChanged();

            }
        });
        return convertView;
    }
    public class ViewHolder{
        private TextView name;
        private ImageView delete;
    }
}
