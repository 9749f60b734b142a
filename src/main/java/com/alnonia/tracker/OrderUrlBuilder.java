/*
 * Builds the query text for tracking requests. buildQueryString turns key/value pairs into "&k=v"
 * segments with encoded values. buildOrderUrls appends the order fields and an encoded,
 * "||"-joined product list to a base URL. If that URL is longer than 1980 minus commonQueryLen, it
 * instead returns one URL per product, each repeating the order fields. appendOrderFields ends
 * with "&gsproducts=", so the product text must be appended right after it.
 */
package com.alnonia.tracker;

import android.net.Uri;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Builds query strings and order URLs for tracking requests
 */
final class OrderUrlBuilder
{
  /**
   * convert Pair<k,v> to &k=v&k1=v1..., skipping pairs with an empty value
   */
  public static String buildQueryString(ArrayList<Pair<String, String>> params)
  {
    StringBuilder queryStringBuilder = new StringBuilder();
    for (Pair<String, String> p : params)
    {
      // Pairs with a null or empty value are dropped, so [("a","1"),("b","")] yields "&a=1". Keys
      // are appended as they are; only values pass through Uri.encode.
      if (p.second == null || p.second.length() == 0)
      {
        continue;
      }
      queryStringBuilder.append("&")
          .append(p.first).append("=").append(Uri.encode(p.second));
    }
    return queryStringBuilder.toString();
  }

  /**
   * Returns a list holding either the one combined URL or one URL per product when the combined
   * URL would break the length limit.
   */
  public static ArrayList<String> buildOrderUrls(AlnoniaOrder order,
                                                 String gdcUrl, int commonQueryLen)
  {
    StringBuilder gdcUrlBuilder = new StringBuilder();
    gdcUrlBuilder.append(gdcUrl);
    appendOrderFields(gdcUrlBuilder, order);

    final StringBuilder productsBuilder = new StringBuilder();
    boolean firstProduct = true;
    for (AlnoniaProduct p : order.products)
    {
      if (firstProduct)
      {
        firstProduct = false;
      }
      else
      {
        productsBuilder.append("||");
      }
      appendProductFields(productsBuilder, p, order);
    }
    gdcUrlBuilder.append(Uri.encode(productsBuilder.toString()));

    //<2K限制
    if (gdcUrlBuilder.toString().length() > 1980 - commonQueryLen)
    {
      // Every split URL repeats the full order fields, including gstotal and gsquan, so each
      // carries the whole order's totals rather than that product's share.
      ArrayList<String> urls = new ArrayList<>();
      //逐个产品构建订单URL
      for (AlnoniaProduct p : order.products)
      {
        gdcUrlBuilder = new StringBuilder();
        gdcUrlBuilder.append(gdcUrl);
        appendOrderFields(gdcUrlBuilder, order);

        // The shared builder must be cleared, or each URL would also carry the products before it.
        productsBuilder.setLength(0);
        appendProductFields(productsBuilder, p, order);
        gdcUrlBuilder.append(Uri.encode(productsBuilder.toString()));

        urls.add(gdcUrlBuilder.toString());
      }
      return urls;
    }
    else
    {
      ArrayList<String> singleUrls = new ArrayList<>();
      singleUrls.add(gdcUrlBuilder.toString());
      return singleUrls;
    }
  }

  private static void appendOrderFields(StringBuilder builder, AlnoniaOrder order)
  {
    // gstotal falls back to the sum of unitPrice*quantity only when total is zero or negative; for
    // example 2x5.0 plus 1x3.0 gives "13.0".
    builder.append("&gsorderid=").append(Uri.encode(order.orderId))
        .append("&gstotal=")
        .append(order.total > 0 ? ("" + order.total) : calcOrderTotal(order.products))
        .append("&gsquan=").append(order.getQuantity())
        .append("&gscur=").append(order.currency);

    //订单维度的自定义变量
    if (order.customVariables != null && order.customVariables.size() > 0)
    {
      // Keys and values are each percent-encoded and joined as k:v;k:v, and the joined text is
      // appended without further encoding.
      builder.append("&ecp=").append(joinPairs(order.customVariables, ";", ":", true));
    }

    // Left open so the caller can append the encoded product list directly after it.
    builder.append("&gsproducts=");
  }

  private static void appendProductFields(StringBuilder builder,
                                          AlnoniaProduct p, AlnoniaOrder o)
  {
    builder.append("orderid::").append(o.orderId);
    if (p.name != null && p.name.length() != 0)
    {
      builder.append(",,name::").append(p.name);
    }

    if (p.sku != null && p.sku.length() != 0)
    {
      builder.append(",,sku::").append(p.sku);
    }

    // When both quantity and unitPrice are negative, the product text stops after name and sku,
    // with no category, currency or custom variables.
    if (p.quantity >= 0 || p.unitPrice >= 0)
    {
      builder.append(",,quantity::").append(p.quantity)
          .append(",,unitPrice::").append(p.unitPrice)
          .append(",,price::").append(p.unitPrice * p.quantity);
    }
    else
    {
      return;
    }

    if (p.category != null && p.category.length() != 0)
    {
      builder.append(",,category::").append(p.category);
    }

    builder.append(",,currency::").append(p.currency);

    //商品维度的自定义变量
    if (p.customVariables != null && p.customVariables.size() > 0)
    {
      // Product variables are not encoded here, because buildOrderUrls encodes the whole product
      // string once.
      builder.append(",,procp::").append(joinPairs(p.customVariables, ",", ":", false));
    }
  }

  private static String joinPairs(ArrayList<Pair<String, String>> pairs,
                                  String delimiter,
                                  String kvDelimiter,
                                  boolean encode)
  {
    StringBuilder builder = new StringBuilder();

    boolean first = true;
    for (Pair<String, String> kvp : pairs)
    {
      if (first)
      {
        first = false;
      }
      else
      {
        builder.append(delimiter);
      }
      if (encode)
      {
        builder.append(Uri.encode(kvp.first)).append(kvDelimiter)
            .append(Uri.encode(kvp.second));
      }
      else
      {
        builder.append(kvp.first).append(kvDelimiter).append(kvp.second);
      }
    }

    return builder.toString();
  }

  /**
   * Returns the sum as a double string, so an empty list gives "0.0".
   */
  private static String calcOrderTotal(ArrayList<AlnoniaProduct> products)
  {
    double calcedTotal = 0;
    for (AlnoniaProduct p : products)
    {
      calcedTotal += p.unitPrice * p.quantity;
    }
    return String.valueOf(calcedTotal);
  }
}
