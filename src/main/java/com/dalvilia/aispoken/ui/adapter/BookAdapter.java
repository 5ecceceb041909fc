/*
 * Feeds a list widget with one row per entry of the held list, showing each entry's dictName in a
 * single text view. setBooks only swaps the reference, so the caller has to refresh the owning
 * view afterwards for a new list to appear.
 */
package com.dalvilia.aispoken.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvilia.aispoken.R;
import com.dalvilia.aispoken.network.bean.Datas;

import java.util.List;

public class BookAdapter extends BaseAdapter {

    Context context;
    List<Datas> books;

    public BookAdapter(Context context) {
        this.context = context;
    }

    public void setBooks(List<Datas> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget can be attached before setBooks is called.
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
        BookViewHolder holder = null;
        // A recycled row already carries its holder as its tag, so inflation and view lookup
        // happen only for new rows, while the text is rebound for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_book, null);
            holder = new BookViewHolder();
            holder.nameView = convertView.findViewById(R.id.m_book_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (BookViewHolder) convertView.getTag();
        }
        holder.nameView.setText(books.get(position).dictName);
        return convertView;
    }

    static class BookViewHolder {
        TextView nameView;
    }
}
