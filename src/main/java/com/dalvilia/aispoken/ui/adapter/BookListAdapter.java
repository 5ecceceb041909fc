/*
 * Lists the user's word books in a ListView. setBooks supplies the list, and getView fills each
 * recycled row with the book's name, a studied/total count and a read-only SeekBar showing
 * progress. Each row's more icon opens a StudyPlanMoreDialog set to switch to that book's plan.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.BookInfo;
import com.dalvilia.aispoken.ui.dialog.StudyPlanMoreDialog;

import java.util.List;

public class BookListAdapter extends BaseAdapter {

    Context context;
    List<BookInfo> books;

    public BookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference without notifying, so callers must call notifyDataSetChanged for the
     * ListView to redraw; a null list shows zero rows.
     */
    public void setBooks(List<BookInfo> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BookViewHolder holder;
        // A row is inflated once and its views are cached in a BookViewHolder kept as the view's
        // tag, so a recycled convertView reuses that holder instead of repeating findViewById.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_study,null);
            holder = new BookViewHolder();
            holder.bookNameText = convertView.findViewById(R.id.m_book_name_tv);
            holder.progressBar = convertView.findViewById(R.id.seekbar);
            holder.studyText = convertView.findViewById(R.id.m_studyed_tv);
            holder.moreIcon = convertView.findViewById(R.id.m_more_iv);
            convertView.setTag(holder);
        }else{
            holder  = (BookViewHolder) convertView.getTag();
        }
        // The SeekBar only displays progress, so disabling it stops touches from changing it.
        // studyNum and wordNum are strings that parseInt needs as integers: studyNum "12" and
        // wordNum "50" give the text 已学习: 12/50, max 50 and progress 12.
        holder.progressBar.setEnabled(false);
        holder.bookNameText.setText(books.get(position).dictName);
        holder.studyText.setText("已学习: "+books.get(position).studyNum+"/"+books.get(position).wordNum);
        holder.progressBar.setMax(Integer.parseInt(books.get(position).wordNum));
        holder.progressBar.setProgress(Integer.parseInt(books.get(position).studyNum));

        // The listener is replaced on every bind, so a recycled row opens the dialog for the
        // position it now shows.
        holder.moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudyPlanMoreDialog moreDialog = new StudyPlanMoreDialog(context);
                moreDialog.setAction("switch");
                moreDialog.setPlanNum(books.get(position).planNum);
                moreDialog.setPlanId(books.get(position).id);
                moreDialog.show();
            }
        });
        return convertView;
    }

    private static class BookViewHolder {

        TextView bookNameText;
        SeekBar progressBar;
        TextView studyText;
        ImageView moreIcon;
    }
}
