package com.ixteza;

/**
 * The product list of one category or brand; CollectionBaseDetailActivity reads which from the intent.
 */
public class CategoryDetailActivity extends CollectionDetailActivity {
}
