/*
 * Shows FilterBean items as rows, each with an icon from the bean's drawable resource id and a
 * check mark that is visible only for checked beans. getView recycles rows through a
 * FilterViewHolder kept in the row's tag. MyTask decodes an item's icon off the main thread at
 * reduced size, then sets it on the ImageView it was built with.
 */
package com.fenralia.appcloud.project.gxapp.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.model.beans.FilterBean;

import java.util.List;

public class FilterAdapter extends SimpleBaseAdapter<FilterBean> {

    public FilterAdapter(List<FilterBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_filter, null);
            holder = new FilterViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }
        FilterBean bean = mList.get(position);
        holder.ivFilter.setImageResource(bean.getIcon());
        // Visibility is set on every bind, so a recycled row never keeps the check mark from its
        // previous item; GONE also removes the mark's space from the layout.
        holder.ivCheck.setVisibility(bean.isCheck() ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class FilterViewHolder {
        ImageView ivFilter;
        ImageView ivCheck;

        public FilterViewHolder(View view) {
            ivFilter = (ImageView) view.findViewById(R.id.iv_filter);
            ivCheck = (ImageView) view.findViewById(R.id.iv_check);
        }
    }

    /**
     * The position arrives as the first Integer argument to execute. The decoded bitmap is kept in
     * a field so onPostExecute, which runs on the main thread, can hand it to the view.
     */
    private class MyTask extends AsyncTask<Integer, Void, Void> {
        private ImageView imageView;
        private int position;
        private Bitmap bitmap;

        public MyTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            position = params[0];
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and half height: a 200x200 icon becomes
            // 100x100, a quarter of the pixels.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeResource(context.getResources(), mList.get(position).getIcon(), options);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            imageView.setImageBitmap(bitmap);
        }
    }
}
