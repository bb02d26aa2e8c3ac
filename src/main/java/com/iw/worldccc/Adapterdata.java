/*
 * Shows a list of countries, one row per index, with a flag image and four text fields. The caller
 * builds five parallel lists of strings where index i of each list describes the same country, and
 * the adapter reads them directly at bind time. Each row is inflated once into a MyHolder that
 * caches its views, and the holder is then refilled for whichever position RecyclerView asks for.
 */
package com.iw.worldccc;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class Adapterdata extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Activity context;

    /**
     * The constructor replaces these empty lists with the caller's list references, so any later
     * change the caller makes to them is what gets bound.
     */
    ArrayList<String> No = new ArrayList<>();
    ArrayList<String> CountryName = new ArrayList<>();
    ArrayList<String> Capital = new ArrayList<>();
    ArrayList<String> Currency = new ArrayList<>();
    ArrayList<String> Continent = new ArrayList<>();

    public Adapterdata(Activity activity, ArrayList<String> no, ArrayList<String> CountryName,
                       ArrayList<String> Capital, ArrayList<String> Currency, ArrayList<String> Continent) {
        this.context = activity;
        inflater = LayoutInflater.from(activity);
        this.No = no;
        this.CountryName = CountryName;
        this.Capital = Capital;
        this.Currency = Currency;
        this.Continent = Continent;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_view_layout, parent, false);

        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder. A No value of "12"
        // looks up the drawable named c12 in this app's package, and getIdentifier returns 0 when
        // no drawable has that name.
        MyHolder myHolder = (MyHolder) holder;
        // Flag drawables are named "c" followed by the country's number
        int image = context.getResources().getIdentifier("c"+No.get(position), "drawable", context.getPackageName());
        myHolder.flagImage.setImageResource(image);
        myHolder.countryText.setText(CountryName.get(position));
        myHolder.currencyText.setText(Currency.get(position));
        myHolder.continentText.setText(Continent.get(position));
        myHolder.capitalText.setText(Capital.get(position));


    }

    /**
     * The row count comes from No alone, so the other four lists must be at least as long, or
     * get(position) throws IndexOutOfBoundsException.
     */
    @Override
    public int getItemCount() {
        return No.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView countryText, currencyText, capitalText, continentText;
        ImageView flagImage;

        public MyHolder(View itemView) {
            super(itemView);


            countryText = itemView.findViewById(R.id.country);
            currencyText = itemView.findViewById(R.id.currency);
            capitalText = itemView.findViewById(R.id.capital);
            continentText = itemView.findViewById(R.id.continent);
            flagImage = itemView.findViewById(R.id.fl);

        }
    }
}
